/*
 * Shows an action sheet when a WebView page asks for a file, and starts ImageGridActivity for
 * either the album or the camera choice.
 */
package liulan.com.zdl.tml;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lzy.imagepicker.ui.ImageGridActivity;

import face.com.zdl.cctools.iostyledialog.ActionSheetDialog;

/**
 * Sends WebView file inputs to the image picker with request code {@link MainActivity#IMAGE_PICKER}. The
 * result is handed back through the public callback fields, which must then be answered.
 */
public class OpenFileWebChromeClient extends WebChromeClient {
    /**
     * Filled by the openFileChooser overloads, which receive a single-Uri callback.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Set by onShowFileChooser and cleared here only on cancel; otherwise it is left pending for
     * whoever handles the picker result.
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;
    public static final int REQUEST_FILE_PICKER = 1;
    private MainActivity context;

    public OpenFileWebChromeClient(MainActivity context) {
        this.context = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Replaces any earlier pending callback without answering it.
        mFilePathCallbacks = filePathCallback;

        final Intent intent = new Intent(context, ImageGridActivity.class);
        // The sheet cannot be dismissed with back or an outside tap, so the user has to pick an
        // option or press cancel.
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                context.startActivityForResult(intent, MainActivity.IMAGE_PICKER);
                            }
                        })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The only difference from the album choice is the TAKE extra set
                                // on the same intent.
                                intent.putExtra("TAKE", true);
                                context.startActivityForResult(intent, MainActivity.IMAGE_PICKER);

                            }
                        }).setCancelOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering null tells the WebView no file was chosen, and clearing the field
                // stops a later result from answering it a second time.
                if (mFilePathCallbacks != null) {
                    mFilePathCallbacks.onReceiveValue(null);
                    mFilePathCallbacks = null;
                }
            }
        }).show();
        // Returning true tells the WebView that this client will answer filePathCallback itself.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mFilePathCallback = uploadMsg;

        Intent intent = new Intent(context, ImageGridActivity.class);
        context.startActivityForResult(intent, MainActivity.IMAGE_PICKER);

    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mFilePathCallback = uploadMsg;
        final Intent intent = new Intent(context, ImageGridActivity.class);
        context.startActivityForResult(intent, MainActivity.IMAGE_PICKER);
    }
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mFilePathCallback = uploadMsg;

        final Intent intent = new Intent(context, ImageGridActivity.class);
        context.startActivityForResult(intent, MainActivity.IMAGE_PICKER);
    }
}
