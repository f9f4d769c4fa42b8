/*
 * MainActivity's rows call methods of these names on SampleModel, one per export button.
 */
package com.fensazo.dubtts.product.listener

/**
 * The three exports of a product list row; position indexes the list.
 */
interface ProductModelListenter {
    fun onclickExportLink(position: Int)
    fun onclickExportMP3(position: Int)
    fun onclickExportMP4(position: Int)
}
