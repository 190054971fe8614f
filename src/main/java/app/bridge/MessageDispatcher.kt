/*
 * Adapts one object to many callback interfaces: each overridden method casts the constructor's
 * target to the type that method expects and, where several uses share a method, branches on kind.
 * Player events go to a PlayerListener, and timed cue batches go either to a subtitle extractor or
 * to a list builder. Pigeon instance-creation messages register objects and reply with a result
 * list, and their replies are turned into errors or key-event outcomes. Method-channel calls from
 * the main activity store preferences, install an update package or schedule work, and the SQLite
 * factory builds helpers from the target context. Both fields are fixed at construction, so the
 * caller must pair each kind with the matching target type, or a cast fails with
 * ClassCastException when the callback runs.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import androidx.core.content.FileProvider
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import app.tvchannel.TvChannelScheduler
import calls.CallResult
import callbacks.KeyEventResponder
import com.google.common.collect.ImmutableList
import com.talvidor.movie.MainActivity
import com.talvidor.movie.UpdateWatchNextWorker
import concurrent.CompletionCallback
import credentials.CredentialClearCallback
import credentials.CredentialRequestCallback
import extractor.ChannelSink
import extractor.StreamMetadata
import io.flutter.plugin.common.MethodCall
import jobmodel.ResultCallback
import media.AudioAttrs
import media.PlaybackParams
import media.PlayerListener
import media.PlayerMetadata
import media.TrackSet
import mediautil.ThreadSink
import mediautil.ValueSink
import messaging.FlutterSink
import messaging.ReplyCallback
import messaging.ViewMatcher
import org.json.JSONException
import org.json.JSONObject
import player.PlayerHolder
import results.CallbackResults
import serialization.CueSerializer
import subtitles.SubtitleSample
import subtitles.SubtitleSampleExtractor
import subtitles.TimedCues
import tasks.MessageListener
import text.CueGroupInfo
import trackselection.ResultSink
import trackselection.SelectionParameters
import trackselection.TrackOption
import util.CommonUtils
import views.EventSink
import java.io.File
import java.util.LinkedHashMap

// One class implementing several callback interfaces: [kind] selects the behaviour,
// [target] holds the object that behaviour acts on.
class MessageDispatcher(
    val kind: Int,
    val target: Any?,
) : FlutterSink, ReplyCallback, EventSink, ResultSink, MessageListener,
    ChannelSink, ViewMatcher, ValueSink, SupportSQLiteOpenHelper.Factory, ThreadSink {

    // Forwards a player event to the listener.
    override fun invoke(listener: Any?) {
        // Kinds 24 to 28 each cast the target to one event type; every other kind ends up in the
        // else branch, which expects the target to be a List of cues.
        val kind = this.kind
        // The listener argument must be a PlayerListener, whichever kind this dispatcher has.
        val playerListener = listener as PlayerListener
        when (kind) {
            24 -> {
                playerListener.onMetadataChanged(target as PlayerMetadata)
                return
            }
            25 -> {
                playerListener.onAudioAttributesChanged(target as AudioAttrs)
                return
            }
            26 -> {
                playerListener.onCueGroup(target as CueGroupInfo)
                return
            }
            27 -> {
                // Kind 27 reads the metadata from the holder's player when the event fires, not
                // from a captured value, so it reports whatever the player holds at that moment.
                playerListener.onMetadataChanged((target as PlayerHolder).player.mediaMetadata)
                return
            }
            28 -> {
                playerListener.onPlaybackParametersChanged(target as PlaybackParams)
                return
            }
            else -> {
                playerListener.onCues(target as List<*>)
                return
            }
        }
    }

    /**
     * Kind 19 turns each cue batch into a serialized subtitle sample on the extractor; any other
     * kind treats the target as an ImmutableList builder and appends the batch unchanged.
     */
    override fun accept(value: Any?) {
        val kind = this.kind
        val timedCues = value as TimedCues
        when (kind) {
            19 -> {
                val extractor = target as SubtitleSampleExtractor
                val startTimeUs = timedCues.startTimeUs
                val cues = timedCues.cues
                // Only the duration and the cues go into the serialized bytes; the start time
                // travels separately as the sample's own timestamp.
                val data = CueSerializer.serialize(timedCues.durationUs, cues)
                val sample = SubtitleSample(startTimeUs, data)
                // Every sample is kept on the extractor whatever the seek time; only the write to
                // output is gated below.
                extractor.samples.add(sample)
                val seekTimeUs = extractor.seekTimeUs
                // -9223372036854775807L marks an unset seek time.
                if (seekTimeUs == -9223372036854775807L || timedCues.startTimeUs >= seekTimeUs) {
                    // With a seek time of 5,000,000 µs, a sample starting at 4,000,000 is stored
                    // but not written, while one starting at exactly 5,000,000 is written because
                    // the comparison is inclusive.
                    extractor.writeToOutput(sample)
                }
                return
            }
            else -> {
                (target as ImmutableList.Builder<TimedCues>).add(timedCues)
                return
            }
        }
    }

    // Creates the requested instance and replies with either [null] or the error details.
    override fun onMessage(message: Any?, reply: ReplyCallback) {
        // Both kinds follow the same pattern: the first list element is a Long identifier, a new
        // object is registered under it, and the reply is [null] on success or a three-element
        // error list. Kind 2 registers the platform WebStorage singleton, and the else branch
        // registers a new ClientProxy built around the api.
        when (kind) {
            2 -> {
                val api = target as WebStorageApi
                val args = message as List<Any?>
                // The identifier cast happens outside the try, so an argument that is not a Long
                // throws here and no reply is sent.
                val identifier = args[0] as Long
                val wrapped: List<Any?> = try {
                    (api.registrar.instanceManager as InstanceRegistry).addInstance(identifier, WebStorage.getInstance())
                    listOf(null)
                } catch (e: Throwable) {
                    // A WebKitError keeps its own code, message and details; any other throwable
                    // is reported by class simple name, its toString, and its cause together with
                    // the full stack trace.
                    if (e is WebKitError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e),
                        )
                    }
                }
                // The two outcomes differ in list length, one element for success and three for
                // failure.
                reply.reply(wrapped)
                return
            }
            else -> {
                val api = target as ClientApi
                val args = message as List<Any?>
                val identifier = args[0] as Long
                val wrapped: List<Any?> = try {
                    (api.registrar.instanceManager as InstanceRegistry).addInstance(identifier, ClientProxy(api))
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is WebKitError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e),
                        )
                    }
                }
                reply.reply(wrapped)
                return
            }
        }
    }

    // True when the view is an instance of any of the target classes.
    override fun matches(view: View?): Boolean {
        // The target must be an array of Class objects. An empty array never matches, and neither
        // does a null view, because Class.isInstance returns false for null.
        val classes = target as Array<Class<*>>
        for (type in classes) {
            if (type.isInstance(view)) {
                return true
            }
        }
        return false
    }

    override fun onSuccess(result: Any?) {
        // Kinds 11 and 12 pass the result to the static credential success handlers together with
        // their callback; 13 and 14 behave the same and call onResult; every other kind completes
        // a CompletionCallback.
        when (kind) {
            11 -> {
                CredentialProviderPlayServicesImpl.onRequestSuccess(target as CredentialRequestCallback, result)
                return
            }
            12 -> {
                CredentialProviderPlayServicesImpl.onClearSuccess(target as CredentialClearCallback, result)
                return
            }
            13 -> {
                (target as ResultCallback).onResult(result)
                return
            }
            14 -> {
                (target as ResultCallback).onResult(result)
                return
            }
            else -> {
                (target as CompletionCallback).complete(result)
                return
            }
        }
    }

    /**
     * Builds one TrackOption per track in the group, reading support flags by track index, so
     * supports needs at least group.length entries. With an empty group the loop never runs, the
     * target is never cast, and an empty list comes back.
     */
    override fun createTrackInfos(rendererIndex: Int, group: TrackSet, supports: IntArray): ImmutableList<TrackOption> {
        val builder = ImmutableList.builder<TrackOption>()
        for (trackIndex in 0 until group.length) {
            val support = supports[trackIndex]
            val parameters = target as SelectionParameters
            builder.add(TrackOption(rendererIndex, group, trackIndex, parameters, support))
        }
        return builder.build()
    }

    // Converts a time in microseconds to a sample index within the stream.
    override fun toTargetTime(timeUs: Long): Long {
        // Multiplies before dividing to keep precision, then clamps to the valid index range. At
        // 44,100 Hz, 2,000,000 µs gives 88,200; with 50,000 total samples that becomes 49,999, and
        // a negative time clamps to 0.
        val metadata = target as StreamMetadata
        return CommonUtils.coerceIn(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The helper is built with the target Context, not the context in the incoming
        // configuration; only its callback and name are carried over.
        val context = target as Context
        val callback = configuration.callback as SupportSQLiteOpenHelper.Callback
        val name = configuration.name as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // A new framework factory is created on every call, and it receives a rebuilt
        // configuration with both boolean flags set to true.
        return FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration(context, name, callback, true, true))
    }

    /**
     * A null method or an unknown name falls through to notImplemented. Each handled branch
     * returns right after answering, so the result is never answered twice.
     */
    override fun onMethodCall(call: MethodCall, result: CallResult) {
        val method = call.method
        if (method != null) {
            val activity = target as MainActivity
            when (method) {
                "updateTrendingMovies" -> {
                    // moviesJson is required; without it the call fails before any preference is
                    // written.
                    val moviesJson = call.argument("moviesJson") as String?
                    if (moviesJson == null) {
                        result.error("INVALID_ARGUMENT", "moviesJson argument is null or missing", null)
                        return
                    }
                    val applicationContext = activity.applicationContext
                    val apiBase = call.argument("apiBase") as String?
                    val rankingId = call.argument("rankingId") as String?
                    val editor = applicationContext.getSharedPreferences("noonflix_tv", 0).edit()
                    // A missing or blank apiBase or rankingId leaves the stored value untouched,
                    // so an earlier value stays in effect.
                    if (apiBase != null && !apiBase.isBlank()) {
                        editor.putString("api", apiBase)
                    }
                    if (rankingId != null && !rankingId.isBlank()) {
                        editor.putString("ranking", rankingId)
                    }
                    // apply() queues the write asynchronously; the scheduler call that follows is
                    // made whether or not the write has reached disk.
                    editor.apply()
                    TvChannelScheduler.updateTrendingMovies(activity.applicationContext, moviesJson)
                    result.success(null)
                    return
                }
                "isTv" -> {
                    result.success(TvChannelScheduler.isTv(activity.applicationContext))
                    return
                }
                "installApk" -> {
                    // When path is missing, file is null and the call fails with "No update file
                    // at null".
                    val path = call.argument("path") as String?
                    val file = if (path != null) File(path) else null
                    if (file != null && file.exists()) {
                        try {
                            // getUriForFile throws when no FileProvider with this authority covers
                            // the file; that case is caught below and reported as INSTALL_FAILED.
                            val uri: Uri = FileProvider.getUriForFile(activity, activity.packageName + ".updates", file)
                            // NEW_TASK is set on the intent, and the read-permission grant lets
                            // the receiving installer open the content URI.
                            activity.startActivity(
                                Intent("android.intent.action.VIEW")
                                    .setDataAndType(uri, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
                            )
                            result.success(null)
                            return
                        } catch (e: Exception) {
                            result.error("INSTALL_FAILED", e.message, null)
                            return
                        }
                    }
                    result.error("INVALID_ARGUMENT", "No update file at " + path, null)
                    return
                }
                "updateWatchNext" -> {
                    // itemsJson is required. On a device that is not a TV nothing is scheduled,
                    // but the call still reports success.
                    val itemsJson = call.argument("itemsJson") as String?
                    if (itemsJson == null) {
                        result.error("INVALID_ARGUMENT", "itemsJson argument is null or missing", null)
                        return
                    }
                    val applicationContext = activity.applicationContext
                    if (TvChannelScheduler.isTv(applicationContext)) {
                        val builder: WorkRequest.Builder<*, *> = OneTimeWorkRequest.Builder(UpdateWatchNextWorker::class.java)
                        val inputs = LinkedHashMap<String, Any?>()
                        // The JSON string goes into the work input under the key WATCH_NEXT_JSON.
                        inputs["WATCH_NEXT_JSON"] = itemsJson
                        val data = Data.Builder().putAll(inputs).build()
                        Data.toByteArrayInternalV1(data)
                        builder.setInputData(data)
                        val request = builder.build() as OneTimeWorkRequest
                        // Every request is enqueued under the same unique name "tv_watch_next", so
                        // repeated calls do not create separately named jobs; the newest list
                        // replaces a pending one.
                        WorkManagerImpl.getInstance(applicationContext).enqueueUniqueWork("tv_watch_next", ExistingWorkPolicy.REPLACE, request)
                    }
                    // Success means the request was enqueued, or skipped on a non-TV device, not
                    // that the worker has run.
                    result.success(null)
                    return
                }
                else -> {}
            }
        }
        result.notImplemented()
    }

    override fun reply(reply: Any?) {
        // Kinds 0, 1, 3, 4, 6 and 7 handle replies to pigeon_newInstance calls for six different
        // classes. A list longer than one is treated as an error, a shorter list is accepted
        // silently, and anything that is not a list, including null, becomes a channel-error
        // naming that class's channel.
        when (kind) {
            0 -> {
                val callback = (target as CallbackHolder).callback
                if (reply is List<*>) {
                    // A reply of [null] has size 1 and triggers nothing, while ["code", "msg",
                    // null] goes to failWithError.
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        // The details entry may be null, so only the first two elements are cast
                        // to non-null String.
                        val details = reply[2] as String?
                        CallbackResults.failWithError(WebKitError(code, message, details), "WebSettings", callback)
                    }
                } else {
                    // The empty string is passed as the details of the channel-error.
                    CallbackResults.failWithCode(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.",
                        "", "WebSettings", callback,
                    )
                }
                return
            }
            1 -> {
                val callback = (target as CallbackHolder).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        CallbackResults.failWithError(WebKitError(code, message, details), "WebStorage", callback)
                    }
                } else {
                    CallbackResults.failWithCode(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.",
                        "", "WebStorage", callback,
                    )
                }
                return
            }
            3 -> {
                val callback = (target as CallbackHolder).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        CallbackResults.failWithError(WebKitError(code, message, details), "WebView", callback)
                    }
                } else {
                    CallbackResults.failWithCode(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.",
                        "", "WebView", callback,
                    )
                }
                return
            }
            4 -> {
                val callback = (target as CallbackHolder).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        CallbackResults.failWithError(WebKitError(code, message, details), "WebViewClient", callback)
                    }
                } else {
                    CallbackResults.failWithCode(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.",
                        "", "WebViewClient", callback,
                    )
                }
                return
            }
            6 -> {
                val callback = (target as CallbackHolder).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        CallbackResults.failWithError(WebKitError(code, message, details), "WebViewPoint", callback)
                    }
                } else {
                    CallbackResults.failWithCode(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                        "", "WebViewPoint", callback,
                    )
                }
                return
            }
            7 -> {
                val callback = (target as CallbackHolder).callback
                if (reply is List<*>) {
                    if (reply.size > 1) {
                        val code = reply[0] as String
                        val message = reply[1] as String
                        val details = reply[2] as String?
                        CallbackResults.failWithError(WebKitError(code, message, details), "X509Certificate", callback)
                    }
                } else {
                    CallbackResults.failWithCode(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                        "", "X509Certificate", callback,
                    )
                }
                return
            }
            else -> {
                // Key event reply: tells the responder whether the framework handled the event.
                var handled = false
                // Here the target is another MessageDispatcher whose own target is the
                // KeyEventResponder. A null reply, or a JSONObject without a boolean "handled"
                // entry, reports false; the JSONException is logged and not rethrown.
                if (reply != null) {
                    try {
                        handled = (reply as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
                    }
                }
                ((target as MessageDispatcher).target as KeyEventResponder).onHandled(handled)
                return
            }
        }
    }
}
