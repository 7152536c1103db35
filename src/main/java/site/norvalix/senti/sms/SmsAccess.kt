package site.norvalix.senti.sms

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the user has granted READ_SMS, so the inbox can be read. */
fun Context.hasSmsAccess(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED

/** The same check, called as hasSmsAccess(context). */
@JvmName("hasSmsAccessOf")
fun hasSmsAccess(context: Context): Boolean = context.hasSmsAccess()
