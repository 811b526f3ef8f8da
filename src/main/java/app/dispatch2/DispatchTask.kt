package app.dispatch2

import com.fast.earn.md.MainActivity
import com.fast.earn.md.view.DropTabVew

/**
 * Runs one action chosen by type. The target must match the cast in that branch, or run throws
 * ClassCastException. Any other type does nothing.
 */
class DispatchTask(val type: Int, val target: Any?) : Runnable {
    override fun run() {
        when (type) {
            17 -> (target as DropTabVew).createDefault()
            18 -> (target as MainActivity).switchTabState(0, null)
        }
    }
}
