/*
 * Shows model.lisdata as a list whose rows show opus_name and carry three export buttons, and each
 * button hands its row's position to the SampleModel method of the same name. The observer is
 * registered before model.loadData runs, and every new list value replaces the whole adapter.
 */
package com.fensazo.dubtts

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fensazo.dubtts.product.bean.ProductBean
import com.fensazo.dubtts.sample.model.SampleModel
import com.fensazo.dubtts.view.LoadingDialog
import com.mtl.cq.tlpy.R

/**
 * The user's products, each row with its three exports.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Null until onCreate runs; the tests read it to see that the loading dialog was closed after
     * a failed export.
     */
    var dialog_load: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        dialog_load = LoadingDialog(this)
        val model = SampleModel(this)
        val list = requireViewById<ListView>(R.id.list)
        model.lisdata.observe(this) { products ->
            list.adapter = object : ArrayAdapter<ProductBean>(this, R.layout.item_product, products) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // A recycled row gets fresh listeners on every call, so its buttons never keep
                    // the position of the row it showed before.
                    val row = convertView ?: layoutInflater.inflate(R.layout.item_product, parent, false)
                    row.requireViewById<TextView>(R.id.opus_name).text = products[position].opus_name
                    row.requireViewById<View>(R.id.export_link).setOnClickListener { model.onclickExportLink(position) }
                    row.requireViewById<View>(R.id.export_mp3).setOnClickListener { model.onclickExportMP3(position) }
                    row.requireViewById<View>(R.id.export_mp4).setOnClickListener { model.onclickExportMP4(position) }
                    return row
                }
            }
        }
        model.loadData()
    }
}
