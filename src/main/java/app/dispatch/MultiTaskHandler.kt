/*
 * Routes callbacks from several SDK, database, JSON and UI interfaces through one class, where the
 * integer kind chosen at construction picks a branch inside every method, and the same kind means
 * unrelated things in different methods. For example, kind 24 serializes a crash report in apply
 * but enables crash handling in onCompleted. Some branches build new handlers with fixed kinds and
 * pass them to helpers: apply kind 2 hands over kind 6 as its cursor reader, readFromJson kind 20
 * hands over kind 22, and onCompleted kind 9 registers kinds 24 to 26. State is not kept here but
 * written to static fields of other objects such as SdkConfig, RestrictiveDataManager,
 * DeprecationManager, CrashHandler and WatchdogManager. Any kind without its own branch in a
 * method falls to that method's else branch.
 */
package app.dispatch

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.internal.FeatureManager
import com.fast.earn.md.utils.EventReporter
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.messaging.p_2
import com.google.firebase.storage.StorageRegistrar
import com.google.firebase.storage.m
import com.google.firebase.storage.r_2
import com.callevex.fast.sdk.activity.FastLoginActivity
import com.callevex.fast.sdk.entity.FastCallBackData
import com.callevex.fast.sdk.listener.FastAdjustEventNameListener
import com.callevex.fast.sdk.listener.FastCallLinkAdjListener
import com.callevex.fast.sdk.manager.SdkManager
import com.callevex.fast.sdk.receiver.ReceiverEntry
import com.callevex.fast.sdk.receiver.ReceiverManager
import com.callevex.fast.sdk.utils.SdkKeys
import com.callevex.fast.sdk.utils.listener.FastCallBackProvider
import com.callevex.fast.sdk.webview.FastJavaScriptInterface
import app.builders.DataBuilder
import app.checks.Checks
import app.components.ComponentContainer
import app.components.ComponentFactory
import app.core.ActivityResultParams
import app.core.ApiRequest
import app.core.RequestBatch
import app.core.RequestBatchTask
import app.core.RequestCallback
import app.core.SdkConfig
import app.core.UserSettings
import app.crash.CrashHandler
import app.deprecation.DeprecatedParamFilter
import app.deprecation.DeprecationManager
import app.encoders.JsonEncoder
import app.errors.ErrorReport
import app.eventstore.CursorFunction
import app.eventstore.EventStore
import app.holders.ValueHolder
import app.inject.DeferredCallback
import app.inject.DependencyProvider
import app.instrument.CrashShieldReport
import app.instrument.CrashShieldState
import app.instrument.InstrumentUtils
import app.models.ModelManager
import app.nativecall.NativeCallComponent
import app.nativecall.NativeCallHandler
import app.nativecall.NativeCallHolder
import app.nativecall.NativeCallRegistrar
import app.payloads.MessagePayload
import app.persistence.StoreProducer
import app.persistence.StoreTask
import app.platform.AppHandle
import app.platform.ParamSettingsHolder
import app.priority.PriorityMapper
import app.report.CrashReport
import app.report.ReportFile
import app.reporting.EventSender
import app.reporting.EventUploader
import app.restrictive.RestrictiveDataManager
import app.restrictive.RestrictiveParamFilter
import app.sdkinternal.FeatureCallback
import app.sdkinternal.FeatureGate
import app.sdkinternal.ReportFileFilter
import app.sdkinternal.SdkUtils
import app.sdkinternal.SettingsManager
import app.serialization.JsonCodec
import app.startup.KeyBuilder
import app.suggestions.SuggestionsManager
import app.tasks.SettingsListener
import app.tasks.TaskRunnable
import app.transportcontext.EventBuilderFactory
import app.watchdog.ReportComparator
import app.watchdog.Watchdog
import app.watchdog.WatchdogManager
import kotlin.collections.l_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One callback object for many interfaces; [kind] selects what each callback does.
 */
class MultiTaskHandler(
    @JvmField val kind: Int,
) : ComponentFactory,
    Interpolator,
    FeatureCallback,
    ActivityResultCallback<ActivityResultParams>,
    FastAdjustEventNameListener,
    FastCallLinkAdjListener,
    FastCallBackProvider,
    ReceiverManager.Registrar,
    FastLoginActivity.LoadUrl,
    SdkManager.LoginSuccessCallback,
    StoreTask, CursorFunction,
    NativeCallHandler, DeferredCallback, StoreProducer,
    Continuation<Any?, Any?>, r_2 {
    /**
     * Builds a component from the container according to kind. Kinds 0, 2 and 3 delegate to
     * registrar helpers, 1 and 4 are assembled here, and every other kind, including negative ones
     * and anything above 4, goes to StorageRegistrar.
     */
    override fun createComponent(container: ComponentContainer): Any? {
        when (kind) {
            0 -> return TransportRegistrar.a(container)
            1 -> {
                // Kind 1 pulls four dependencies out of the container and passes them to
                // EventSender in this order: the context, the app handle's identifier, the set of
                // EventUploader entries, and a lazy provider of NativeCallRegistrar.
                val applicationContext =
                    container.get(Context::class.java) as Context
                val identifier =
                    (container.get(AppHandle::class.java) as AppHandle).getIdentifier()
                val transportFactoryProvider =
                    container.getSet(EventUploader::class.java)
                val provider: DependencyProvider =
                    container.getProvider(NativeCallRegistrar::class.java)
                return EventSender(
                    applicationContext, identifier,
                    transportFactoryProvider,
                    provider,
                )
            }
            2 -> return FirebaseInstallationsRegistrar.a(container)
            3 -> return FirebaseMessagingRegistrar.a(container)
            4 -> {
                val singleWeakRef =
                    container.getSet(NativeCallComponent::class.java)
                // This is double-checked creation of the shared NativeCallHolder. The first read
                // skips the lock in the common case where the holder already exists. The second
                // read inside the lock keeps two threads that both saw null from each creating
                // their own holder.
                var holder = NativeCallHolder.instance
                if (holder == null) {
                    synchronized(NativeCallHolder::class.java) {
                        holder = NativeCallHolder.instance
                        if (holder == null) {
                            holder = NativeCallHolder(0)
                            NativeCallHolder.instance = holder
                        }
                    }
                }
                // The holder is non-null at this point, because either one of the two reads found
                // it or the locked block assigned it, so the !! cannot fail.
                return NativeCallRegistrar(
                    singleWeakRef, holder!!,
                )
            }
            else -> return StorageRegistrar.a(container)
        }
    }

    /**
     * Forwards every entry to ReceiverManager whatever the kind.
     */
    override fun registerReceiver(entry: ReceiverEntry) {
        ReceiverManager.register(entry)
    }

    /**
     * Ignores the task's result and returns a fixed value: -1 for kind 25 and 403 for every other
     * kind.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            25 -> return -1
            else -> return 403
        }
    }

    /**
     * Reads one JSON value into a typed object chosen by kind. Kinds 16, 18, 19, 22 and the else
     * branch delegate to JsonCodec, while 17, 20 and 21 walk an object's fields here. Unknown
     * field names are skipped with skipValue, so extra properties in the input do not fail the
     * parse.
     */
    @Throws(IOException::class)
    fun readFromJson(reader: JsonReader): Any? {
        when (kind) {
            16 -> return JsonCodec.parseEntry(reader)
            // Kind 17 collects filename and contents into a ValueHolder and checks only after the
            // whole object is read, so the two fields may appear in either order.
            17 -> {
                val holder = ValueHolder(6)
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "filename" -> {
                            val value = reader.nextString()
                                ?: throw NullPointerException("Null filename")
                            holder.first = value
                        }
                        "contents" -> {
                            // Input that is not valid Base64 throws
                            // IllegalArgumentException.
                            val value = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                                ?: throw NullPointerException("Null contents")
                            holder.second = value
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Builds the list of missing names by appending with a leading space. If both are
                // absent, missing becomes " filename contents" and the message reads "Missing
                // required properties: filename contents". If only contents is absent, it reads
                // "Missing required properties: contents".
                var missing = if (holder.first == null) " filename" else ""
                if (holder.second == null) {
                    missing += " contents"
                }
                if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                }
                // Both casts hold, because the check above has thrown if either field was still
                // null.
                return ReportFile(holder.first as String, holder.second as ByteArray)
            }
            18 -> return JsonCodec.parseElement(reader)
            19 -> return JsonCodec.parseElement(reader)
            20 -> {
                // Kind 20 fills a DataBuilder from "frames", "name" and "importance". The frames
                // array is parsed with a handler of kind 22, and in readFromJson that kind reads
                // each value with JsonCodec.parseFrame.
                val builder = DataBuilder(13)
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "frames" -> builder.first = JsonCodec.parseArray(
                            reader,
                            MultiTaskHandler(22),
                        )
                        "name" -> {
                            val value = reader.nextString()
                                ?: throw NullPointerException("Null name")
                            builder.third = value
                        }
                        "importance" -> builder.second = reader.nextInt()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }
            21 -> {
                // Kind 21 reads name, size, uuid and baseAddress into the builder and returns what
                // its a method produces.
                val builder = com.google.firebase.messaging.s_2(4)
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> {
                            val value = reader.nextString()
                                ?: throw NullPointerException("Null name")
                            builder.a_4 = value
                        }
                        "size" -> builder.c = reader.nextLong()
                        "uuid" -> {
                            // The uuid arrives Base64-encoded and is stored as text, decoded into
                            // bytes and then into a String with CrashReport.charset.
                            val decode = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            builder.d = String(decode, CrashReport.charset)
                        }
                        "baseAddress" -> builder.b = reader.nextLong()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.a()
            }
            22 -> return JsonCodec.parseFrame(reader)
            else -> return JsonCodec.parseFrame(reader)
        }
    }

    /**
     * Maps a progress fraction through one of the Transition easing functions chosen by kind 2 to
     * 7. Every other kind, including 0 and 1, uses Transition.e.
     */
    override fun getInterpolation(f: Float): Float {
        when (kind) {
            2 -> return Transition.c(f)
            3 -> return Transition.d(f)
            4 -> return Transition.a(f)
            5 -> return Transition.b(f)
            6 -> return Transition.g(f)
            7 -> return Transition.h(f)
            else -> return Transition.e(f)
        }
    }

    /**
     * Works as a single-argument function whose input type depends on kind: a database for 2, a
     * Throwable for 3 and 5, a Cursor for 4 and 6 to 10, a CrashReport for 24, and a
     * MessagePayload for the else branch.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            2 -> {
                val database = o as SQLiteDatabase
                // Selects each transport context that has at least one row in events. DISTINCT
                // collapses the duplicates the join produces when a context has several events.
                // The column order (_id, backend_name, priority, extras) is the order that kind 6
                // reads by index.
                val rawQuery = database.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>(),
                )
                // Hands the cursor to a handler of kind 6, which turns the rows into a list of
                // transport contexts.
                return EventStore.tryWithCursor(
                    rawQuery,
                    MultiTaskHandler(6),
                ) as List<*>
            }
            // Kinds 3 and 5 never return. They wrap the given cause in a SynchronizationException
            // whose message names the timeout, either opening the database or acquiring the lock.
            3 -> {
                val e = o as Throwable?
                throw SynchronizationException("Timed out while trying to open db.", e)
            }
            // Returns column 0 of the first row as a Long, or 0 when the cursor is empty, so the
            // caller never gets null. Kind 9 below reads the same value but returns null on an
            // empty cursor.
            4 -> {
                val cursor = o as Cursor
                return if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    0L
                }
            }
            5 -> {
                val e = o as Throwable?
                throw SynchronizationException("Timed out while trying to acquire the lock.", e)
            }
            6 -> {
                // Reads columns 1 to 3 by position, skipping _id at index 0. Priority is an
                // integer turned into an enum by PriorityMapper, and extras is stored as Base64
                // text decoded with Base64.DEFAULT.
                val cursor = o as Cursor
                val arrayList = ArrayList<Any?>()
                while (cursor.moveToNext()) {
                    val builder = EventBuilderFactory.builder()
                    builder.setBackendName(cursor.getString(1))
                    builder.setPriority(PriorityMapper.fromValue(cursor.getInt(2)))
                    val string = cursor.getString(3)
                    // A null extras column stays null instead of
                    // becoming an empty array.
                    builder.extras = if (string == null) null else Base64.decode(
                        string,
                        Base64.DEFAULT,
                    )
                    // Builds one transport context per row in cursor order, and an empty cursor
                    // yields an empty list.
                    arrayList.add(builder.build())
                }
                return arrayList
            }
            7 -> {
                val cursor = o as Cursor
                // Kind 7 reports whether any row exists without moving the cursor, while kind 8
                // advances it by one row and reports whether that row exists.
                return cursor.count > 0
            }
            8 -> {
                return (o as Cursor).moveToNext()
            }
            9 -> {
                val cursor = o as Cursor
                return if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    null
                }
            }
            // Kind 10 concatenates the blob in column 0 of every row into one array. It reads all
            // rows first to learn the total length, then copies each part at a running offset. For
            // blobs of 3 and 5 bytes, merged has 8 bytes and the second blob starts at offset 3.
            10 -> {
                val cursor = o as Cursor
                val arrayList = ArrayList<ByteArray>()
                var totalSize = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    arrayList.add(blob)
                    totalSize += blob.size
                }
                // With no rows, totalSize stays 0 and an empty array is returned.
                val merged = ByteArray(totalSize)
                var offset = 0
                for (index in arrayList.indices) {
                    val part = arrayList[index]
                    System.arraycopy(
                        part, 0, merged, offset,
                        part.size,
                    )
                    offset += part.size
                }
                return merged
            }
            // Kind 24 encodes the report as JSON text and returns it as UTF-8 bytes.
            24 -> {
                val report = o as CrashReport?
                val encoder: JsonEncoder = JsonCodec.encoder
                val stringWriter =
                    StringWriter()
                // An IOException from the encoder is discarded, so the caller receives whatever
                // text was written before the failure, possibly an empty array.
                try {
                    encoder.encode(report, stringWriter)
                } catch (e: IOException) {
                }
                return stringWriter.toString().toByteArray(
                    Charset.forName("UTF-8"),
                )
            }
            else -> {
                // The else branch encodes the payload with the p_2.a encoder into a byte stream.
                // As in kind 24, an IOException is discarded and the bytes written so far are
                // returned.
                val payload = o as MessagePayload?
                val encoder: DataBuilder = p_2.a
                val byteArrayOutputStream =
                    ByteArrayOutputStream()
                try {
                    encoder.encode(payload, byteArrayOutputStream)
                } catch (e: IOException) {
                }
                return byteArrayOutputStream.toByteArray()
            }
        }
    }

    /**
     * Translates an event name through EventReporter.eventNameMap. A name that is absent, or that
     * maps to null, comes back unchanged.
     */
    override fun call(event: String): String {
        val eventNames = EventReporter.eventNameMap
        if (!eventNames.containsKey(event)) {
            return event
        }
        val mapped = eventNames[event]
        return mapped ?: event
    }

    /**
     * Handles the enabled flag for one feature, chosen by kind. Most branches do nothing when
     * enabled is false. Kind 23 also reacts to false, and kinds 24 and above route to the
     * companion helpers or to error report upload.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            9 -> {
                if (enabled && UserSettings.isReportingAllowed()) {
                    // Registers three new handlers as feature callbacks. Through this same method,
                    // kind 24 enables crash handling, kind 25 uploads error reports, and kind 26
                    // falls to the else branch and starts the watchdog.
                    FeatureGate.checkFeature(MultiTaskHandler(24), FeatureManager.Feature.CrashReport)
                    FeatureGate.checkFeature(MultiTaskHandler(25), FeatureManager.Feature.ErrorReport)
                    FeatureGate.checkFeature(MultiTaskHandler(26), FeatureManager.Feature.AnrReport)
                }
            }
            10 -> {
                if (enabled) {
                    // The listener is added before the asynchronous load starts, so it is already
                    // registered when the loaded settings are delivered.
                    SettingsManager.callbacks.add(SettingsListener())
                    SettingsManager.loadSettingsAsync()
                }
            }
            11 -> {
                if (enabled) {
                    // Kinds 11 to 13 only switch their SdkConfig flag on. A false result never
                    // switches it back off.
                    SdkConfig.loggingFeatureEnabled = true
                }
            }
            12 -> {
                if (enabled) {
                    SdkConfig.monitoringFeatureEnabled = true
                }
            }
            13 -> {
                if (enabled) {
                    SdkConfig.trackingFeatureEnabled = true
                }
            }
            15 -> {
                if (enabled) {
                    try {
                        // Any exception from getting or using the executor is swallowed, so a
                        // rejected task simply does not run.
                        SdkConfig.getExecutor().execute(TaskRunnable(4))
                    } catch (e: Exception) {
                    }
                }
            }
            // Kind 16 rebuilds the restrictive parameter filters and restricted event names from
            // the JSON in settings.restrictiveData. If the settings are missing or the rules
            // string is empty, the method returns before the lists are cleared, so earlier
            // contents stay in place.
            16 -> {
                if (enabled) {
                    RestrictiveDataManager.enabled = true
                    try {
                        val settings = SettingsManager.querySettings(SdkConfig.getApplicationId(), false)
                            ?: return
                        val rules = settings.restrictiveData
                        if (rules == null || rules.length == 0) {
                            return
                        }
                        val json = JSONObject(rules)
                        val filters = RestrictiveDataManager.restrictiveParamFilters
                        // Both lists are cleared before refilling. A JSON error later in the loop
                        // is swallowed by the catch, which can leave the lists partly filled.
                        filters.clear()
                        val eventNames = RestrictiveDataManager.restrictedEventNames
                        eventNames.clear()
                        val keys = json.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val jsonObject = json.getJSONObject(key)
                            if (jsonObject != null) {
                                // A key gets a filter only when it has a restrictive_param object.
                                // Separately, the key is listed as a restricted event name when
                                // process_event_name is present, whatever that field's value.
                                val paramJson = jsonObject.optJSONObject("restrictive_param")
                                val filter = RestrictiveParamFilter(key, HashMap<String, String>())
                                if (paramJson != null) {
                                    filter.params = SdkUtils.jsonToMap(paramJson)
                                    filters.add(filter)
                                }
                                if (jsonObject.has("process_event_name")) {
                                    eventNames.add(key)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            17 -> {
                if (enabled) {
                    val task = TaskRunnable(10)
                    try {
                        SdkConfig.getExecutor().execute(task)
                    } catch (e: Exception) {
                    }
                }
            }
            // Kind 18 rebuilds deprecation data while holding DeprecationManager.lock, so other
            // code synchronizing on that lock never sees deprecatedParams half rebuilt.
            18 -> {
                if (enabled) {
                    DeprecationManager.enabled = true
                    synchronized(DeprecationManager.lock) {
                        try {
                            val settings = SettingsManager.querySettings(SdkConfig.getApplicationId(), false)
                            if (settings != null) {
                                val rules = settings.restrictiveData
                                if (rules != null && rules.length > 0) {
                                    val json = JSONObject(rules)
                                    DeprecationManager.deprecatedParams.clear()
                                    val keys = json.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        val jsonObject = json.getJSONObject(key)
                                        if (jsonObject != null) {
                                            // A key marked is_deprecated_event goes only into
                                            // deprecatedEvents, and the continue skips building a
                                            // parameter filter for it.
                                            if (jsonObject.optBoolean("is_deprecated_event")) {
                                                DeprecationManager.deprecatedEvents.add(key)
                                                continue
                                            }
                                            val array = jsonObject.optJSONArray("deprecated_param")
                                            // A key without deprecated_param still gets a filter,
                                            // with an empty parameter list.
                                            val filter = DeprecatedParamFilter(key, ArrayList<String>())
                                            if (array != null) {
                                                filter.params = SdkUtils.jsonToList(array)
                                            }
                                            DeprecationManager.deprecatedParams.add(filter)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            19 -> {
                if (enabled) {
                    // The enabled flag is set before start is called, so whatever start runs
                    // already sees the feature as on.
                    ModelManager.enabled.set(true)
                    ModelManager.start()
                }
            }
            // Kind 20 reads the protected parameter names from settings into a HashSet. When the
            // array is null or empty, the set is null and the value of a_2.b is used instead.
            20 -> {
                if (enabled) {
                    com.facebook.appevents.integrity.a_2.a = true
                    val settings = SettingsManager.querySettings(SdkConfig.getApplicationId(), false)
                    if (settings != null) {
                        val params = settings.protectedParams
                        val set: HashSet<String>?
                        if (params != null && params.length() != 0) {
                            set = HashSet()
                            val length = params.length()
                            for (i in 0 until length) {
                                set.add(params.getString(i))
                            }
                        } else {
                            set = null
                        }
                        com.facebook.appevents.integrity.a_2.c = set
                            ?: (com.facebook.appevents.integrity.a_2.b.value as HashSet<String>)
                    }
                }
            }
            // If settings cannot be loaded, ParamSettingsHolder.params keeps its previous value.
            // The enabled flag is set only when some params value, new or old, is present.
            21 -> {
                if (enabled) {
                    val settings = SettingsManager.querySettings(SdkConfig.getApplicationId(), false)
                    if (settings != null) {
                        ParamSettingsHolder.params = settings.paramSettings
                    }
                    if (ParamSettingsHolder.params != null) {
                        ParamSettingsHolder.enabled = true
                    }
                }
            }
            22 -> {
                if (enabled) {
                    try {
                        val callback = com.facebook.appevents.cloudbridge.c_2(0)
                        // Builds a GET request for the cloudbridge settings path with no access
                        // token or parameters. The response goes to the callback object created on
                        // the line above.
                        val request = ApiRequest(
                            null,
                            l_2.S("/cloudbridge_settings", SdkConfig.getApplicationId()),
                            null,
                            HttpMethod.GET,
                            callback,
                        )
                        retrofit2.c_2.q(
                            LoggingBehavior.APP_EVENTS, "kotlin.jvm.internal.e",
                            " \n\nCreating Graph Request: \n=============\n%s\n\n ", request,
                        )
                        // The request runs asynchronously, so this method returns before any
                        // response arrives. A JSONException thrown while building the request is
                        // logged instead of being passed up.
                        request.executeAsync()
                    } catch (e: JSONException) {
                        retrofit2.c_2.q(
                            LoggingBehavior.APP_EVENTS, "kotlin.jvm.internal.e",
                            " \n\nGraph Request Exception: \n=============\n%s\n\n ", kotlin.a_2.d(e),
                        )
                    }
                }
            }
            23 -> {
                if (enabled) {
                    // Unlike the other branches, kind 23 follows the flag in both directions,
                    // setting it to false when the feature is disabled.
                    SuggestionsManager.enabled.set(true)
                } else {
                    SuggestionsManager.enabled.set(false)
                }
            }
            24 -> enableCrashHandling(enabled)
            25 -> {
                if (enabled) {
                    // Kind 25 uploads stored error reports only when reporting is allowed and not
                    // blocked. A missing report directory is treated as an empty file list.
                    if (UserSettings.isReportingAllowed() && !SdkUtils.isReportingBlocked()) {
                        val reportDir = InstrumentUtils.getReportDir()
                        val files: Array<File>
                        if (reportDir == null) {
                            files = arrayOf()
                        } else {
                            files = reportDir.listFiles(ReportFileFilter(6))
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport(file)
                            // Files whose report has no content or no timestamp are left out of
                            // the upload.
                            if (report.content != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        val comparator = ReportComparator(2)
                        // Sorting runs only when there are at least two reports. The loop below
                        // then sends no more than 1000, so with 1500 valid files, only the first
                        // 1000 in comparator order go out.
                        if (reports.size > 1) {
                            Collections.sort(reports, comparator)
                        }
                        val array = JSONArray()
                        var i = 0
                        // at most 1000 reports are sent at once
                        while (i < reports.size && i < 1000) {
                            array.put(reports[i])
                            i++
                        }
                        // The full report list, not only the part that was sent, goes to the
                        // callback of kind 4 together with the request.
                        InstrumentUtils.sendReports("error_reports", array, RequestCallback(4, reports))
                    }
                }
            }
            else -> startWatchdog(enabled)
        }
    }

    /**
     * Returns the primary SDK key for kind 2 and the secondary key for every other kind.
     */
    override fun getKey(): String {
        when (kind) {
            2 -> {
                return SdkKeys.Primary.value()
            }
            else -> {
                return SdkKeys.Secondary.value()
            }
        }
    }

    override fun b(o: Any?, source: m) {
        when (kind) {
            28 -> {
                KeyBuilder.requireValue(o)
                throw NullPointerException()
            }
            else -> {
                KeyBuilder.requireValue(o)
                throw NullPointerException()
            }
        }
    }

    override fun handleFailure(exception: Exception) {
    }

    override fun onProviderReady(provider: DependencyProvider) {
    }

    override fun onActivityResult(result: ActivityResultParams) {
    }

    /**
     * Returns whatever SdkManager currently holds, whatever the kind.
     */
    override fun getCallBackData(): FastCallBackData {
        return SdkManager.getCallBackData()
    }

    /**
     * Appends params to a fixed tracker URL without encoding it, so any escaping the query value
     * needs must already be done.
     */
    override fun loadDeepLink(params: String): String {
        return KeyBuilder.concat(
            "https://app.adjust.com/YOUR_TRACKER_TOKEN?deep_link=exampleapp%3A%2F%2Fappstart&campaign=sahreactivity&adgroup=sharead&label=",
            params,
        )
    }

    /**
     * Reacts to a successful login by reloading the page through FastJavaScriptInterface.
     */
    override fun onSuccess() {
        FastJavaScriptInterface.reloadPageNow()
    }

    companion object {
        /**
         * Installs the crash handler once, then, if the CrashShield feature is on, uploads stored
         * crash-shield reports as one request batch. Nothing happens when enabled is false.
         */
        private fun enableCrashHandling(enabled: Boolean) {
            if (enabled) {
                // Under CrashHandler.lock, a second call finds the instance set and only logs a
                // warning, so the handler is never installed twice.
                synchronized(CrashHandler.lock) {
                    if (UserSettings.isReportingAllowed()) {
                        retrofit2.c_2.t()
                    }
                    if (CrashHandler.instance != null) {
                        Log.w("q0.a", "Already enabled!")
                    } else {
                        // The current default handler is passed to CrashHandler before the new
                        // handler replaces it as the process-wide default.
                        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        val handler = CrashHandler(previousHandler)
                        CrashHandler.instance = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                if (FeatureGate.isEnabled(FeatureManager.Feature.CrashShield)) {
                    CrashShieldState.enabled = true
                    if (UserSettings.isReportingAllowed() && !SdkUtils.isReportingBlocked()) {
                        val reportDir = InstrumentUtils.getReportDir()
                        val files: Array<File>
                        if (reportDir == null) {
                            files = arrayOf()
                        } else {
                            // A null result from listFiles, for example from an unreadable
                            // directory, becomes an empty array.
                            files = reportDir.listFiles(ReportFileFilter(4)) ?: arrayOf()
                        }
                        val requests = ArrayList<Any?>()
                        for (file in files) {
                            val report = CrashShieldReport(file)
                            // Each valid report becomes its own POST to
                            // "<applicationId>/instruments" with the report text under
                            // crash_shield. A JSONException skips only that report.
                            if (report.isValid()) {
                                val json = JSONObject()
                                try {
                                    json.put("crash_shield", report.toString())
                                    val path = String.format(
                                        "%s/instruments",
                                        *arrayOf<Any?>(SdkConfig.getApplicationId()),
                                    )
                                    requests.add(
                                        EventUploader.createPostRequest(null, path, json, RequestCallback(3, report)),
                                    )
                                } catch (e: JSONException) {
                                }
                            }
                        }
                        // The batch is built and sent only when at least one request exists, so an
                        // empty directory sends nothing.
                        if (requests.isNotEmpty()) {
                            val batch = RequestBatch(requests)
                            Checks.requireValid(batch)
                            RequestBatchTask(batch).executeOnExecutor(SdkConfig.getExecutor())
                        }
                    }
                }
                FeatureGate.isEnabled(FeatureManager.Feature.ThreadCheck)
            }
        }

        private fun startWatchdog(enabled: Boolean) {
            if (enabled) {
                synchronized(WatchdogManager::class.java) {
                    // getAndSet lets only the first call with enabled true do the setup. Pending
                    // reports are sent and the check is scheduled once.
                    if (!WatchdogManager.started.getAndSet(true)) {
                        if (UserSettings.isReportingAllowed()) {
                            WatchdogManager.sendPendingReports()
                        }
                        // The watchdog check starts right away and then repeats 500 ms after each
                        // run finishes, because a fixed delay is measured from the end of one run
                        // to the start of the next.
                        Watchdog.executor.scheduleWithFixedDelay(Watchdog.checkTask, 0L, 500L, TimeUnit.MILLISECONDS)
                    }
                }
            }
        }
    }
}
