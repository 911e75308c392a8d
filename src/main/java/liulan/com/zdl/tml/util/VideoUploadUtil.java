/*
 * Sends multipart POST requests through one shared OkHttp client. Each request carries a uid
 * field, one or more text fields and any attached files that exist on disk. Most public methods
 * serialize a bean with GsonUtil and pass it to upload under a fixed field name. The
 * community-post, job-wanted and cookbook methods build their own forms with different fields.
 * Every body is wrapped in ProgressRequestBody, which reports bytes to the ProgressListener as
 * they are written, and the Callback gets the response asynchronously through enqueue.
 */
package liulan.com.zdl.tml.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import liulan.com.zdl.tml.bean.AccountAuthentication;
import liulan.com.zdl.tml.bean.Cookbook;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.bean.FileInfo;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.PetsInfo;
import liulan.com.zdl.tml.bean.WishHelp;
import liulan.com.zdl.tml.bean.WishShowRoom;
import liulan.com.zdl.tml.listener.ProgressListener;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 文件上传：uid、对象（JSON）和文件一起以 multipart 提交，ProgressListener 报告请求体写出的进度
 */
public class VideoUploadUtil {
    /**
     * Created lazily, then reused for all uploads so they share one connection pool and one set of
     * timeouts.
     */
    private static OkHttpClient sClient;

    /**
     * Synchronized so that concurrent first calls build only one client. The 300-second write
     * timeout gives large file bodies time to be sent.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /*心愿（图片）发布*/
    public static void wishHelpData(String uid, WishHelp wishHelp, String url, ProgressListener listener, Callback callback, File[] files) {
        // The image and video variants send the same fields; only the attached files, and so their
        // content types, differ.
        upload(url, uid, "wishHelp", GsonUtil.getGson().toJson(wishHelp), listener, callback, files);
    }

    /*心愿（视频+封面）发布*/
    public static void wishHelpVideoData(String uid, WishHelp wishHelp, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "wishHelp", GsonUtil.getGson().toJson(wishHelp), listener, callback, files);
    }

    /*心愿展播间（图片）发布*/
    public static void wishPicFile(String uid, WishShowRoom showRoom, String url, ProgressListener listener, Callback callback, File[] files) {
        // The gallery variants use the field name "wishShowRoom" instead of "wishHelp"; otherwise
        // they match the wish methods.
        upload(url, uid, "wishShowRoom", GsonUtil.getGson().toJson(showRoom), listener, callback, files);
    }

    /*心愿展播间（视频+封面）发布*/
    public static void wishVideoFile(String uid, WishShowRoom showRoom, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "wishShowRoom", GsonUtil.getGson().toJson(showRoom), listener, callback, files);
    }

    /*账户实名认证（身份证正面、反面、手持照片）*/
    public static void accountAuthentication(String uid, AccountAuthentication authentication, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "accountAuthentication", GsonUtil.getGson().toJson(authentication), listener, callback, files);
    }

    /*宠物领养（图片）发布或修改*/
    public static void petPhotoFile(String uid, PetsInfo petsInfo, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "petsInfo", GsonUtil.getGson().toJson(petsInfo), listener, callback, files);
    }

    /*宠物领养（视频+封面）发布或修改*/
    public static void petVideoFile(String uid, PetsInfo petsInfo, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "petsInfo", GsonUtil.getGson().toJson(petsInfo), listener, callback, files);
    }

    /*社区发帖（视频+封面）*/
    public static void postFile(String uid, String title, String describe, String sign, String url, ProgressListener listener, Callback callback, File[] files) {
        // Both community-post methods delegate unchanged to postForm.
        postForm(uid, title, describe, sign, url, listener, callback, files);
    }

    /*社区发帖（图片）*/
    public static void postPicFile(String uid, String title, String describe, String sign, String url, ProgressListener listener, Callback callback, File[] files) {
        postForm(uid, title, describe, sign, url, listener, callback, files);
    }

    /**
     * Sends title, describe and sign as separate text fields instead of a JSON bean. Unlike
     * upload, files is iterated without a null check, so callers must pass an array, which may be
     * empty.
     */
    private static void postForm(String uid, String title, String describe, String sign, String url, ProgressListener listener, Callback callback, File[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("title", title);
        builder.addFormDataPart("describe", describe);
        builder.addFormDataPart("sign", sign);
        // Null entries and files missing on disk are skipped silently, so the request can go out
        // with no file part at all.
        for (File file : files) {
            if (file != null && file.exists()) {
                // Every file goes under the same field name "file", in array order, with a content
                // type chosen from its extension.
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType(file.getName())), file));
            }
        }
        RequestBody body = new ProgressRequestBody(builder.build(), listener);
        // enqueue returns immediately; the callback runs later on an OkHttp dispatcher thread.
        client().newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /*雇主资料（头像）保存*/
    public static void employerResume(String uid, EmployerInfo employerInfo, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "employerInfo", GsonUtil.getGson().toJson(employerInfo), listener, callback, files);
    }

    /*保姆简历（头像）保存*/
    public static void nannyResume(String uid, NannyInfo nannyInfo, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "nannyInfo", GsonUtil.getGson().toJson(nannyInfo), listener, callback, files);
    }

    /*家政合伙人资料（头像）保存*/
    public static void housekeepingResume(String uid, HousekeepingInfo housekeepingInfo, String url, ProgressListener listener, Callback callback, File[] files) {
        upload(url, uid, "housekeeping", GsonUtil.getGson().toJson(housekeepingInfo), listener, callback, files);
    }

    /*保姆身份证、健康证照片：type 为 IDCard（正反面）、IDCardFront、IDCardBack、healthCard，files 依次为正面、反面*/
    public static void IDHealthCard(String uid, String type, String url, ProgressListener listener, Callback callback, File[] files) {
        // Here the "bean" is the plain type string sent in a field named "type", not JSON. The
        // server reads the meaning of the attached files from it.
        upload(url, uid, "type", type, listener, callback, files);
    }

    /*雇主身份证照片，type 同上*/
    public static void IDHealthCard2(String uid, String type, String url, ProgressListener listener, Callback callback, File[] files) {
        // Sends exactly the same request as IDHealthCard.
        upload(url, uid, "type", type, listener, callback, files);
    }

    /*保姆求职信息发布（isInsert 为 true）或修改：字段 jobWanted、isInsert 和照片*/
    public static void nannyJobWanted(String uid, JobWanted jobWanted, boolean isInsert, String url, ProgressListener listener, Callback callback, File[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("jobWanted", GsonUtil.getGson().toJson(jobWanted));
        // Sent as the text "true" or "false".
        builder.addFormDataPart("isInsert", String.valueOf(isInsert));
        // As in postForm, files must not be null here.
        for (File file : files) {
            if (file != null && file.exists()) {
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType(file.getName())), file));
            }
        }
        RequestBody body = new ProgressRequestBody(builder.build(), listener);
        client().newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /*食疗课程发布：课程 JSON 字段 cookbook，每个文件以它的名称（封面图片1、试看视频……）为字段名*/
    public static void publishCookbook(String uid, Cookbook cookbook, ArrayList<FileInfo> fileList, String url, ProgressListener listener, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("cookbook", GsonUtil.getGson().toJson(cookbook));
        for (FileInfo info : fileList) {
            File file = info.getFile();
            if (file != null && file.exists()) {
                // Each file's field name comes from its FileInfo, so the server can tell parts
                // apart, for example a cover from a preview video. The disk file name is sent as
                // the part's filename.
                builder.addFormDataPart(info.getName(), file.getName(), RequestBody.create(MediaType.parse(mimeType(file.getName())), file));
            }
        }
        RequestBody body = new ProgressRequestBody(builder.build(), listener);
        Request request = new Request.Builder().url(url).post(body).build();
        client().newCall(request).enqueue(callback);
    }

    /**
     * 提交 uid、名为 beanName 的 JSON 字段和各个非空文件（字段名 file）
     */
    public static void upload(String url, String uid, String beanName, String beanJson, ProgressListener listener, Callback callback, File[] files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart(beanName, beanJson);
        // A null array is accepted here, in which case only uid and the JSON field are sent.
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType(file.getName())), file));
                }
            }
        }
        RequestBody body = new ProgressRequestBody(builder.build(), listener);
        Request request = new Request.Builder().url(url).post(body).build();
        client().newCall(request).enqueue(callback);
    }

    /**
     * Matching ignores case, so "clip.MP4" gives video/mp4. Any extension not listed, such as
     * ".gif", falls back to application/octet-stream.
     */
    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /**
     * 写出请求体时报告进度；全部写完时 done 为 true
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody mBody;
        private final ProgressListener mListener;

        ProgressRequestBody(RequestBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            // The wrapped body's content type is passed through, so the multipart boundary stays
            // consistent with the bytes written.
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // The length is taken from the wrapped body and becomes the total that progress is
            // measured against.
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // If the length is unknown, this is -1 and done never becomes true. Each call to
            // writeTo builds a new counter, so a repeated write restarts progress from 0.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long mWritten = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after they have been passed on, so the reported
                    // amount never runs ahead of what was written. With 1,000,000 bytes in total,
                    // done becomes true only on the write that brings the count to 1,000,000.
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    if (mListener != null) {
                        // The listener runs on the thread writing the request, not on the main
                        // thread.
                        mListener.onProgress(mWritten, total, mWritten == total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            // Flushing pushes the last buffered bytes through the counting sink. Without it, the
            // final progress call, the one with done true, might never happen before the body
            // ends.
            buffered.flush();
        }
    }
}
