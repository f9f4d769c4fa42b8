/*
 * Fills three TextViews straight from the Intent's string extras, with no loading or formatting.
 */
package com.fensazo.dubtts.product.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mtl.cq.tlpy.R

/**
 * A product's page: its speaker (narrators1), its text and the URL of its audio (mp3_url).
 */
class VoiceDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_detail)
        // A missing extra gives null, which a TextView shows as empty text, so the page still
        // opens.
        requireViewById<TextView>(R.id.narrators1).text = intent.getStringExtra("narrators1")
        requireViewById<TextView>(R.id.text).text = intent.getStringExtra("text")
        requireViewById<TextView>(R.id.mp3_url).text = intent.getStringExtra("mp3_url")
    }
}
