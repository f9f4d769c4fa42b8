package com.fensazo.dubtts.sample.bean

/**
 * An entry of SampleModel's sample lists.
 */
class SampleBean
