/*
 * Talks to the game server over HTTP: each public method names an endpoint and its query
 * parameters and returns an Observable that makes the request when subscribed, parses the JSON
 * reply and emits one typed bean. One OkHttpClient and one Gson live in a lazily created
 * singleton. The server address and user id are static, read from system properties when the class
 * loads, with defaults.
 */
package cn.ralvefen.cranemachine.game;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.cranemachine.game.bean.ChatBean;
import cn.ralvefen.cranemachine.game.bean.ControlBean;
import cn.ralvefen.cranemachine.game.bean.RoomHistoryBean;
import cn.ralvefen.cranemachine.game.bean.RoomInfoBean;
import cn.ralvefen.cranemachine.game.bean.StartGameBean;
import cn.ralvefen.cranemachine.game.model.Cmd;
import cn.ralvefen.cranemachine.home.bean.AudienceListBean;
import cn.ralvefen.cranemachine.home.bean.UserInfoBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The game server's calls, one Observable each. Each call runs on the thread that subscribes; a
 * reply with a non-zero code becomes an ErrorMsgException carrying the server's message.
 */
public class GameProto {
    /**
     * Settings: the game server's address (the stand-in in stubs/ runs on this machine) and the
     * signed-in user's id (sign-in is not part of this app).
     */
    public static String sBaseUrl = System.getProperty("crane.server", "http://127.0.0.1:8090/");
    /**
     * Sent as user_id by the room-info, start, control and chat calls, and read by the presenter
     * to fetch the user's own info.
     */
    public static String sUserId = System.getProperty("crane.user", "1001");

    private static GameProto sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();

    /**
     * Synchronized so concurrent first callers share one instance, and with it one OkHttpClient.
     */
    public static synchronized GameProto get() {
        if (sInstance == null) {
            sInstance = new GameProto();
        }
        return sInstance;
    }

    public Observable<RoomInfoBean> rxRoomInfo(String roomId) {
        return this.call(false, "room/info", RoomInfoBean.class, "room_id", roomId, "user_id", sUserId);
    }

    public Observable<AudienceListBean> rxAudience(String roomId) {
        return this.call(false, "room/audience", AudienceListBean.class, "room_id", roomId);
    }

    public Observable<RoomHistoryBean> rxRoomHistory(String roomId) {
        return this.call(false, "room/history", RoomHistoryBean.class, "room_id", roomId);
    }

    public Observable<UserInfoBean> rxUserInfo(String userId) {
        return this.call(false, "user/info", UserInfoBean.class, "user_id", userId);
    }

    /**
     * The three calls that change state go as POST; the reads go as GET.
     */
    public Observable<StartGameBean> rxStartGame(String roomId) {
        return this.call(true, "game/start", StartGameBean.class, "room_id", roomId, "user_id", sUserId);
    }

    public Observable<ControlBean> rxControl(String roomId, Cmd cmd) {
        // The command travels as its enum constant's name.
        return this.call(true, "game/control", ControlBean.class, "room_id", roomId, "user_id", sUserId, "cmd", cmd.name());
    }

    public Observable<ChatBean> rxSendChat(String roomId, String text) {
        return this.call(true, "chat/send", ChatBean.class, "room_id", roomId, "user_id", sUserId, "text", text);
    }

    /**
     * params are name, value pairs for the query string; post sends the request as a POST.
     */
    private <T> Observable<T> call(final boolean post, final String path, final Class<T> type, final String... params) {
        // fromCallable makes a fresh request on every subscription and turns a thrown exception
        // into onError.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Trace: a base ending in a slash, path room/info and params room_id, 5, user_id,
                // 42 give the base followed by room/info?room_id=5&user_id=42; addPathSegments
                // splits the path at the slash and the builder encodes the values.
                HttpUrl.Builder url = HttpUrl.get(sBaseUrl).newBuilder().addPathSegments(path);
                // params are read in pairs, so an odd count would index past the end and throw.
                for (int i = 0; i < params.length; i += 2) {
                    url.addQueryParameter(params[i], params[i + 1]);
                }
                Request.Builder request = new Request.Builder().url(url.build());
                if (post) {
                    // An empty body with no media type is enough, since every argument rides in
                    // the query string.
                    request.post(RequestBody.create(null, new byte[0]));
                }
                // try-with-resources closes the response on every path, including the throws.
                try (Response response = GameProto.this.mClient.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an error with the HTTP code and reason phrase.
                        throw new ErrorMsgException(response.code(), response.message());
                    }
                    JsonObject reply = GameProto.this.mGson.fromJson(response.body().string(), JsonObject.class);
                    // Every reply must carry a numeric code; 0 means success.
                    int code = reply.get("code").getAsInt();
                    if (code != 0) {
                        throw new ErrorMsgException(code, reply.get("msg").getAsString());
                    }
                    // The whole reply is mapped onto the bean, so its data field takes the reply's
                    // data member.
                    return GameProto.this.mGson.fromJson(reply, type);
                }
            }
        });
    }
}
