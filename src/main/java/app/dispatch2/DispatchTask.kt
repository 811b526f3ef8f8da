package app.dispatch2

import ai.solsavia.analyse.code.AnalyseUtils
import ai.solsavia.analyse.code.WebViewSetup
import android.content.SharedPreferences
import android.util.Log
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedDispatcher
import androidx.constraintlayout.helper.widget.Carousel
import app.nativecall.CacheFileEntry
import app.nativecall.ConnectivityChecker
import app.nativecall.ConnectivityTask
import app.nativecall.FileCacheManager
import app.nativecall.ServiceHelper
import app.util.TaskRunner
import com.facebook.appevents.FlushReason
import com.facebook.login.DeviceAuthDialog
import com.fast.earn.md.MainActivity
import com.fast.earn.md.view.DropTabVew
import com.google.firebase.installations.a_2
import com.google.firebase.messaging.f0
import com.google.firebase.messaging.t_2
import com.google.firebase.storage.n
import com.callevex.fast.sdk.http.HttpRequest
import display.DisplayUtil
import events.FlushHandler
import events.InitialState
import filters.CacheFileFilter
import input.InputMethodTask
import io.adjoe.protection.ErrorReporter
import java.util.ArrayDeque
import java.util.PriorityQueue
import kotlin.jvm.internal.e_2
import popup.PopupTracker
import queue.TaskQueue
import shared.BoundedCache
import store.InternalCache
import tracking.ActivityViewTracker
import tracking.ViewTreeHelper

/**
 * Runs one unrelated action chosen by type. The target must match the cast in that branch, or run
 * throws ClassCastException. Any type outside 0 to 24 treats the target as an Exception to report.
 */
class DispatchTask(val type: Int, val target: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> WebViewSetup.setup(target as WebView)
            1 -> AnalyseUtils.process(target as AnalyseUtils)
            2 -> (target as AnalyseUtils.AnalyseCallback).callback()
            3 -> (target as ComponentActivity).invalidateMenu()
            4 -> ComponentDialog.a(target as ComponentDialog)
            5 -> (target as OnBackPressedDispatcher).onBackPressed()
            6 -> Carousel.a(target as Carousel)
            7 -> {
                val reason = target as FlushReason
                FlushHandler.flush(reason)
            }
            8 -> com.facebook.appevents.cloudbridge.l_2.a(target as InternalCache)
            9 -> {
                val runner = target as TaskRunner
                runner.execute()
            }
            10 -> {
                val tracker = target as ActivityViewTracker
                val w = tracker.activityRef
                // Any exception abandons the rest of the view pass without reporting.
                try {
                    // Both references are read separately and either may be null, so both are
                    // checked.
                    val root = e_2.b(w.get())
                    val activity = w.get()
                    if (root != null && activity != null) {
                        val views = ViewTreeHelper.collectViews(root)
                        for (view in views) {
                            if (DisplayUtil.isIgnored(view)) continue
                            val text = ViewTreeHelper.getText(view)
                            // Only text of 1 to 300 characters is stored.
                            if (text.isEmpty() || text.length > 300) continue
                            BoundedCache.store(view, root, activity.localClassName)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            11 -> ServiceHelper.refresh(target as ServiceHelper)
            12 -> {
                val task = target as ConnectivityTask
                val result = ConnectivityChecker.check(task.network)
                task.state.update(result)
            }
            // nothing is run here beyond the cast of the target
            13 -> target as InitialState
            14 -> {
                val m = target as FileCacheManager
                val tag = FileCacheManager.TAG
                val cond = m.condition
                val lock = m.lock
                lock.lock()
                // Cleared under the lock before scanning, so code reading it under the same lock
                // sees it reset while this pass is still running.
                try { m.trimming = false } finally { lock.unlock() }

                try {
                    retrofit2.c_2.p(com.facebook.LoggingBehavior.CACHE, tag, "trim started")
                    val heap = PriorityQueue<CacheFileEntry>()
                    // listFiles returns null on an I/O error or if the directory is missing; that
                    // counts as zero files.
                    val files = m.directory.listFiles(CacheFileFilter.FILTER)
                    var size = 0L
                    var count = 0L
                    if (files != null) {
                        for (f in files) {
                            val e = CacheFileEntry(f)
                            heap.add(e)
                            retrofit2.c_2.p(com.facebook.LoggingBehavior.CACHE, tag, "  trim considering time=" + e.modified + " name=" + f.name)
                            size += f.length()
                            count++
                        }
                    }

                    var currentSize = size
                    var currentCount = count

                    // remove entries from the head of the queue until both limits are met
                    while (currentSize > m.limits.maxSize || currentCount > m.limits.maxCount) {
                        val entry = heap.remove()
                        val file = entry.file
                        retrofit2.c_2.p(com.facebook.LoggingBehavior.CACHE, tag, kotlin.collections.l_2.S(file.name, "  trim removing "))
                        // Length is read again here, so it can differ from the value summed while
                        // listing if the file changed since.
                        currentSize -= file.length()
                        currentCount--
                        file.delete()
                    }
                } finally {
                    // Signalled in finally so waiters on the condition wake even when listing or
                    // deleting throws.
                    lock.lock()
                    try { cond.signalAll() } finally { lock.unlock() }
                }
            }
            15 -> (target as DeviceAuthDialog).o()
            16 -> {
                val tracker = target as PopupTracker
                val anchor = tracker.anchorRef.get()
                // The listener is removed only while the anchor is still reachable; the popup is
                // dismissed regardless.
                if (anchor != null) anchor.viewTreeObserver?.removeOnScrollChangedListener(tracker.scrollListener)
                tracker.popup?.dismiss()
            }
            17 -> (target as DropTabVew).createDefault()
            18 -> (target as MainActivity).switchTabState(0, null)
            19 -> {
                val task = target as InputMethodTask
                // Dispatch is deferred to the task's queue instead of running on this thread.
                val r = Runnable { task.dispatch() }
                (task.queue as TaskQueue).post(r)
            }
            20 -> {
                val task = target as a_2
                task.b(false)
            }
            21 -> {
                val task = target as t_2
                val d = task.e as ArrayDeque<String>
                // Locked on the deque itself, so the joined string matches one consistent state of
                // it. The separator follows every element, the last included: "a","b" with ","
                // gives "a,b,".
                synchronized(d) {
                    val sb = StringBuilder()
                    for (s in d) {
                        sb.append(s).append(task.b as String)
                    }
                    (task.d as SharedPreferences).edit().putString(task.a as String, sb.toString()).commit()
                }
            }
            22 -> {
                val task = target as f0
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${task.a.action} App may get closed.")
                // trySetResult does nothing if the task already completed.
                task.b.trySetResult(null)
            }
            23 -> {
                val task = target as n
                try {
                    task.f()
                } finally {
                    task.b()
                }
            }
            24 -> HttpRequest.handle(target as HttpRequest)
            else -> {
                val exc = target as Exception
                ErrorReporter.handler.onError(exc)
            }
        }
    }
}
