/*
 * Sends HTTP requests for the app through one shared MyOkHttp client: form posts, a JSON post and
 * a single-file upload. Each goes to a path appended to BASE_URL and is tagged with the context
 * last given to getInstance. getInstance must run first, because it lazily builds the static
 * client those methods dereference. doPostRequest is a separate path that builds a raw OkHttp
 * multipart request for an absolute URL with any number of files.
 */
package liulan.com.zdl.tml.net;

import android.content.Context;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import liulan.com.zdl.tml.bean.BaseBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OkHtpputils {

  /**
   * Prefix for every relative url passed to the post and upload methods below.
   */
  public static final String BASE_URL = "http://203.0.113.10:80/Tmall";

  public static final String BASE_URL1 = "http://203.0.113.10:80";
  private static MyOkHttp mMyOkhttp;
  private static Context mcontext;

  /**
   * The url is relative to BASE_URL; the raw-handler overload of post is chosen, so the reply
   * reaches the caller as an unparsed string.
   */
  public void goPayparams(String userId, String money, String studentsId, String url,
      RawResponseHandler gsonResponseHandler) {
    Map<String, String> params = new HashMap<>();

    params.put("userId", userId);
    params.put("studentsId", studentsId);
    params.put("money", money);
    post(url, params, gsonResponseHandler);
  }

  public void uploadHead(String key, String value, String imgurl, GsonResponseHandler<BaseBean> callback) {
    // Sends one form field key=value plus the image at imgurl under the part name "file".
    postFile( "/user/uploadImage.do", imgurl, key, value, "file", callback);
  }

  /**
   * The two post overloads differ only in handler type, so callers get either a Gson-parsed bean
   * or the raw body.
   */
  private void post(String url, Map<String, String> params, GsonResponseHandler gsonResponseHandler) {
    mMyOkhttp.post().url(BASE_URL + url).params(params).tag(mcontext).enqueue(gsonResponseHandler);
  }

  private void post(String url, Map<String, String> params, RawResponseHandler gsonResponseHandler) {
    mMyOkhttp.post().url(BASE_URL + url).params(params).tag(mcontext).enqueue(gsonResponseHandler);
  }

  private void postNoparams(GsonResponseHandler gsonResponseHandler, String url) {
    mMyOkhttp.post().url(BASE_URL + url).tag(mcontext).enqueue(gsonResponseHandler);
  }

  public void postjson(String url, JSONObject jsonObject, GsonResponseHandler gsonResponseHandler) {
    // Sends the object's string form as the JSON request body instead of form fields.
    mMyOkhttp.post().url(BASE_URL + url).jsonParams(jsonObject.toString()).tag(mcontext).enqueue(gsonResponseHandler);
  }

  void postFile(String url, String imgurl, String key, String value, String filekey,
      final GsonResponseHandler gsonResponseHandler) {
    // The path is wrapped in a File without checking that it exists.
    mMyOkhttp.upload()
        .url(BASE_URL + url)
        .addParam(key, value)
        .addFile(filekey, new File(imgurl))
        .tag(mcontext)
        .enqueue(gsonResponseHandler);
  }

  public OkHtpputils getInstance(Context context) {
    // Overwritten on every call, so requests are tagged with the most recent context, and all
    // instances share that context.
    mcontext = context;

    // The client is built once, with 10-second connect and read timeouts and a LogInterceptor;
    // later calls reuse it and return this same instance.
    if (mMyOkhttp == null) {
      OkHttpClient okHttpClient =
          new OkHttpClient.Builder()
              .addInterceptor(new LogInterceptor())
              .connectTimeout(10000, TimeUnit.MILLISECONDS) //设置超时时间
              .readTimeout(10000, TimeUnit.MILLISECONDS) //设置读取超时时间

              .build();

      mMyOkhttp= new MyOkHttp(okHttpClient);
    }
    return this;
  }

  private Map<String, String> getparams() {
    Map<String, String> params = new HashMap<>();
    return params;
  }


  ////////////////upload
  public void doPostRequest(String url, HashMap<String, String> map, List<String> fileNames, Callback callback) {
    // Uses the given url as is, without BASE_URL, and a fresh MyOkHttp client rather than the one
    // configured in getInstance.
    Call call = new MyOkHttp().getOkHttpClient().newCall(getRequest(url, map, fileNames));
    call.enqueue(callback);
  }

  private static Request getRequest(String url, HashMap<String, String> map, List<String> fileNames) {
    Request.Builder builder = new Request.Builder();
    builder.url(url)
        .post(getRequestBody(map, fileNames))
        .tag(url);
    return builder.build();
  }

  private static RequestBody getRequestBody(HashMap<String, String> map, List<String> fileNames) {
    // Adds every map entry as a text part, then each file under the shared part name "files". With
    // an empty map and an empty list, OkHttp's build throws IllegalStateException, because a
    // multipart body needs at least one part.
    MultipartBody.Builder builder = new MultipartBody.Builder();
    Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry<String, String> entry = entries.next();
      builder.addFormDataPart(entry.getKey(), entry.getValue());
    }
    for (int i = 0; i < fileNames.size(); i++) {
      File file = new File(fileNames.get(i));
      // The content type comes from the file extension; for example, photo.jpg gives image/jpeg.
      String fileType = getMimeType(file.getName());
      builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse(fileType), file));
    }
    return builder.build();
  }

  private static String getMimeType(String filename) {
    FileNameMap filenameMap = URLConnection.getFileNameMap();
    String contentType = filenameMap.getContentTypeFor(filename);
    // Unknown extensions fall back to the generic binary type, so every file part gets a valid
    // media type.
    if (contentType == null) {
      contentType = "application/octet-stream";
    }
    return contentType;
  }
}
