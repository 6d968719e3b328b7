package app.callbacks

import android.content.Context
import android.content.Intent
import app.incident.ui.IncidentItem

/** The share button's action (kind 8): the item's label goes to the system share sheet. */
class ItemAction(private val context: Context, private val item: IncidentItem, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, item.label)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
