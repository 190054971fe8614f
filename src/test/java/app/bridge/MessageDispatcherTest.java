/*
 * Checks MessageDispatcher, which is built from a kind number and a target object and behaves
 * differently for each kind. Depending on the kind, it forwards player events, collects subtitle
 * cues, handles channel messages, turns replies into callbacks, matches views, passes success
 * values on, builds track options, converts seek times or opens databases. Each test builds
 * dispatchers of the kinds it covers around small targets, then records or reads what reached
 * those targets.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.google.common.collect.ImmutableList;

import extractor.StreamMetadata;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.AudioAttrs;
import media.PlaybackParams;
import media.PlayerListener;
import media.PlayerMetadata;
import media.TrackSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import player.PlayerHolder;

import serialization.CueSerializer;

import subtitles.SubtitleSampleExtractor;
import subtitles.TimedCues;

import text.CueGroupInfo;

import trackselection.SelectionParameters;
import trackselection.TrackOption;

/** Each callback kind of MessageDispatcher, with the objects its callers hand it. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    /**
     * Each listener callback adds a tag followed by its argument, so a single list comparison
     * checks both the order of calls and the objects passed.
     */
    private final List<Object> calls = new ArrayList<>();

    private final PlayerListener listener = new PlayerListener() {
        @Override
        public void onMetadataChanged(PlayerMetadata metadata) {
            calls.add("metadata");
            calls.add(metadata);
        }

        @Override
        public void onAudioAttributesChanged(AudioAttrs audioAttributes) {
            calls.add("audio");
            calls.add(audioAttributes);
        }

        @Override
        public void onCueGroup(CueGroupInfo cueGroup) {
            calls.add("cueGroup");
            calls.add(cueGroup);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParams playbackParameters) {
            calls.add("params");
            calls.add(playbackParameters);
        }

        @Override
        public void onCues(List<?> cues) {
            calls.add("cues");
            calls.add(cues);
        }
    };

    @Test
    public void invokeForwardsEachPlayerEvent() {
        PlayerMetadata metadata = new PlayerMetadata();
        AudioAttrs audio = new AudioAttrs();
        CueGroupInfo cueGroup = new CueGroupInfo();
        PlayerMetadata held = new PlayerMetadata();
        PlaybackParams params = new PlaybackParams();
        List<String> cues = List.of("cue");
        // Kinds 24 to 28 and kind 3 each hand their held object to the matching listener callback
        // when invoked.
        new MessageDispatcher(24, metadata).invoke(listener);
        new MessageDispatcher(25, audio).invoke(listener);
        new MessageDispatcher(26, cueGroup).invoke(listener);
        // Kind 27 holds a PlayerHolder and reports its player's metadata, so the expected entry is
        // held, not the holder.
        new MessageDispatcher(27, new PlayerHolder(new PlayerHolder.Player(held))).invoke(listener);
        new MessageDispatcher(28, params).invoke(listener);
        new MessageDispatcher(3, cues).invoke(listener);
        assertEquals(Arrays.asList("metadata", metadata, "audio", audio, "cueGroup", cueGroup,
                "metadata", held, "params", params, "cues", cues), calls);
    }

    @Test
    public void acceptKeepsEverySampleAndWritesThoseFromTheSeekTime() {
        // The extractor is built with a seek time of 2_000_000 microseconds. Cues that start
        // before it are kept as samples but not written to the output.
        SubtitleSampleExtractor extractor = new SubtitleSampleExtractor(2_000_000L);
        MessageDispatcher dispatcher = new MessageDispatcher(19, extractor);
        dispatcher.accept(new TimedCues(1_000_000L, 500_000L, List.of("early")));
        dispatcher.accept(new TimedCues(2_000_000L, 500_000L, List.of("late")));
        assertEquals(2, extractor.samples.size());
        // Only the cue starting at 2_000_000 reaches the output, serialized with its 500_000
        // duration. Both cues still appear in samples, in the order they arrived.
        assertArrayEquals(CueSerializer.serialize(500_000L, List.of("late")), extractor.output.toByteArray());
        assertEquals(1_000_000L, extractor.samples.get(0).startTimeUs);

        // With this seek time, which is Long.MIN_VALUE + 1 and marks it as unset, even a cue at 5
        // is written, so the output equals that sample's data.
        SubtitleSampleExtractor unset = new SubtitleSampleExtractor(-9223372036854775807L);
        new MessageDispatcher(19, unset).accept(new TimedCues(5L, 1L, List.of("any")));
        assertArrayEquals(unset.samples.get(0).data, unset.output.toByteArray());

        ImmutableList.Builder<TimedCues> builder = ImmutableList.builder();
        TimedCues cues = new TimedCues(0L, 1L, List.of());
        // Kind 20 adds each accepted cue set to an ImmutableList builder unchanged.
        new MessageDispatcher(20, builder).accept(cues);
        assertEquals(List.of(cues), builder.build());
    }

    @Test
    public void onMessageRegistersTheInstanceOrRepliesTheError() {
        InstanceRegistry registry = new InstanceRegistry();
        // Kind 2 wraps a WebStorageApi. A message that carries an identifier creates a WebStorage
        // and registers it under that number in the shared registry.
        MessageDispatcher storage = new MessageDispatcher(2, new WebStorageApi(new Registrar(registry)));
        List<Object> replies = new ArrayList<>();
        storage.onMessage(List.of(7L), replies::add);
        // A successful reply is a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), replies.get(0));
        assertTrue(registry.getInstance(7L) instanceof WebStorage);

        // Registering identifier 7 a second time does not throw. The failure comes back as a
        // three-element list: the exception's simple class name, its toString text, and the cause
        // with a stack trace.
        storage.onMessage(List.of(7L), replies::add);
        List<?> error = (List<?>) replies.get(1);
        assertEquals("IllegalArgumentException", error.get(0));
        assertEquals("java.lang.IllegalArgumentException: Identifier 7 is already in use.", error.get(1));
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: "));

        ClientApi api = new ClientApi(new Registrar(registry));
        // Kind 5 registers a ClientProxy that keeps the very ClientApi object it was given.
        new MessageDispatcher(5, api).onMessage(List.of(8L), replies::add);
        assertSame(api, ((ClientProxy) registry.getInstance(8L)).api);
    }

    @Test
    public void replyTurnsErrorListsAndBrokenChannelsIntoFailures() {
        List<Throwable> failures = new ArrayList<>();
        MessageDispatcher dispatcher = new MessageDispatcher(0, new CallbackHolder(failures::add));
        // A one-element list and an empty list both count as success. The three-element list below
        // becomes a WebKitError carrying its code, message and details.
        dispatcher.reply(Arrays.asList((Object) null));
        dispatcher.reply(List.of());
        assertTrue(failures.isEmpty());
        dispatcher.reply(Arrays.asList("bad-url", "The url is bad", null));
        WebKitError error = (WebKitError) failures.get(0);
        assertEquals(Arrays.asList("bad-url", "The url is bad", null), Arrays.asList(error.code, error.getMessage(), error.details));

        // Kinds and API names pair up by position, for example kind 3 with WebView. A reply that
        // is not a list becomes a channel-error whose message names that API's pigeon_newInstance
        // channel.
        String[] apis = {"WebSettings", "WebStorage", "WebView", "WebViewClient", "WebViewPoint", "X509Certificate"};
        int[] kinds = {0, 1, 3, 4, 6, 7};
        for (int i = 0; i < kinds.length; i++) {
            failures.clear();
            new MessageDispatcher(kinds[i], new CallbackHolder(failures::add)).reply("not a list");
            WebKitError channelError = (WebKitError) failures.get(0);
            assertEquals("channel-error", channelError.code);
            assertEquals("Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android."
                    + apis[i] + ".pigeon_newInstance'.", channelError.getMessage());
        }
    }

    @Test
    public void keyEventReplyTellsTheResponderOnce() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // Kind 9 wraps a kind 0 dispatcher around the responder. The responder gets true only when
        // the reply has handled set to true, and false for a null reply or a missing key, with one
        // call per reply.
        MessageDispatcher dispatcher = new MessageDispatcher(9, new MessageDispatcher(0, (callbacks.KeyEventResponder) handled::add));
        dispatcher.reply(new JSONObject("{\"handled\":true}"));
        dispatcher.reply(null);
        dispatcher.reply(new JSONObject("{}"));
        assertEquals(List.of(true, false, false), handled);
    }

    @Test
    public void matchesViewsOfTheGivenClasses() {
        Context context = RuntimeEnvironment.getApplication();
        // With a class array, kind 0 matches a view that is an instance of any listed class. A
        // null view, or an empty array, gives false.
        MessageDispatcher matcher = new MessageDispatcher(0, new Class<?>[] {TextView.class, ImageView.class});
        assertTrue(matcher.matches(new TextView(context)));
        assertFalse(matcher.matches(new View(context)));
        assertFalse(matcher.matches(null));
        assertFalse(new MessageDispatcher(0, new Class<?>[0]).matches(new TextView(context)));
    }

    @Test
    public void onSuccessReachesTheCallbackOfItsKind() {
        List<Object> results = new ArrayList<>();
        // Kinds 11 to 15 each pass the success value to the callback type they were built with;
        // kinds 13 and 14 share one callback type.
        new MessageDispatcher(11, (credentials.CredentialRequestCallback) r -> results.add("request:" + r)).onSuccess("a");
        new MessageDispatcher(12, (credentials.CredentialClearCallback) r -> results.add("clear:" + r)).onSuccess("b");
        new MessageDispatcher(13, (jobmodel.ResultCallback) r -> results.add("result:" + r)).onSuccess("c");
        new MessageDispatcher(14, (jobmodel.ResultCallback) r -> results.add("result:" + r)).onSuccess("d");
        new MessageDispatcher(15, (concurrent.CompletionCallback) r -> results.add("complete:" + r)).onSuccess("e");
        assertEquals(List.of("request:a", "clear:b", "result:c", "result:d", "complete:e"), results);
    }

    @Test
    public void createTrackInfosGivesOneOptionPerTrack() {
        SelectionParameters parameters = new SelectionParameters();
        TrackSet group = new TrackSet(2);
        // There is one option per entry of the support array. For example, entry 1 gives track 1
        // of the group with support 3, under renderer 1 and the given parameters.
        List<TrackOption> options = new MessageDispatcher(0, parameters).createTrackInfos(1, group, new int[] {4, 3});
        assertEquals(2, options.size());
        TrackOption second = options.get(1);
        assertEquals(Arrays.asList(1, group, 1, parameters, 3),
                Arrays.asList(second.rendererIndex, second.group, second.trackIndex, second.parameters, second.support));
    }

    @Test
    public void toTargetTimeIsASampleIndexWithinTheStream() {
        // The stream has 44100 samples at 44100 per second, so 500_000 microseconds maps to sample
        // 22050. Times before 0 clamp to 0, and times past the end clamp to the last index, 44099.
        MessageDispatcher seek = new MessageDispatcher(0, new StreamMetadata(44100, 44100L));
        assertEquals(22050L, seek.toTargetTime(500_000L));
        assertEquals(0L, seek.toTargetTime(-1L));
        assertEquals(44099L, seek.toTargetTime(5_000_000L));
    }

    @Test
    public void createOpensADatabaseInTheNoBackupDirectory() {
        Context context = RuntimeEnvironment.getApplication();
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE t (v TEXT)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // A dispatcher that holds a Context builds open helpers whose database files live in
        // getNoBackupFilesDir.
        MessageDispatcher factory = new MessageDispatcher(0, context);
        SupportSQLiteOpenHelper helper = factory.create(new SupportSQLiteOpenHelper.Configuration(context, "notes.db", callback, false, false));
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO t VALUES (?)", new Object[] {"kept"});
        // Opening the database for writing ran onCreate, so the insert into t works. The file path
        // is the given name resolved against the no-backup folder.
        assertEquals(new File(context.getNoBackupFilesDir(), "notes.db").getPath(), db.getPath());
        helper.close();

        // Both a null and an empty database name are refused with IllegalArgumentException.
        for (String name : new String[] {null, ""}) {
            assertThrows(IllegalArgumentException.class, () -> factory.create(
                    new SupportSQLiteOpenHelper.Configuration(context, name, callback, false, false)));
        }
    }
}
