/*
 * Reads article text aloud through one static TextToSpeech engine, driven by remote control
 * messages. readyText picks the source: a percentage offset into the stored article, inline text,
 * or a link that a worker thread downloads and reads back from external storage. A repeated
 * message instead replays, resumes or pauses. Text over 500 characters is cut into 500-character
 * pieces by longTextRead. The engine, its voice style, the last content and the article text sit
 * in static fields shared by every call.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import liulan.com.zdl.tml.MainActivity;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.FileUtil;
import liulan.com.zdl.tml.util.HttpDownloader;
import liulan.com.zdl.tml.util.SPUtils;

/**
 * Every member used here is static, so all callers share one engine and one record of the last
 * content, whatever instance they hold.
 */
public class ReadBiz {
    /*语音合成对象*/
    public static TextToSpeech mTextToSpeech;
    /*文章内容*/
    public static String mText;
    /*上一次接收的内容*/
    public static String mLastContent = "";
    /*上一次数据切割的长度*/
    public static int mTemLength = 0;
    /*存放文章sd卡路径*/
    private static String SDPath = Environment.getExternalStorageDirectory() + File.separator + "文章.txt";
    /*当前语音合成对象使用的声音样式*/
    private static int mStyleType = 0;

    public ReadBiz() {
    }

    /*使用默认声音阅读文字*/
    public static void readText(String temText, Context context) {
        // An existing engine with a live synthesizer is reused, and current speech is paused
        // before the new text is handed to it.
        if (mTextToSpeech != null && mTextToSpeech.getSynthesizer() != null) {//使用原来的对象
            pauseText();
            mTextToSpeech.speak(temText);
            Log.i("JPush", "readText: 播放文章");
        } else if (mTextToSpeech == null) {//初始化并播放
            mTextToSpeech = new TextToSpeech(context, 0);
            mStyleType = 0;
            try {
                // Blocks the calling thread for 1.5 s before the first speak on the new engine; if
                // the sleep is interrupted, the text is not spoken.
                Thread.sleep(1500);
                mTextToSpeech.speak(temText);
                Log.i("JPush", "readText: 初始化播放文章");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Marks reading as started; readyText checks this key for "end" to decide whether a
        // repeated message replays from the start.
        SPUtils.getInstance().put(Contents.ENDREAD, "start");
    }

    /*按照指定的声音样式阅读文字*/
    public static void readText(String temText, Context context, int styleType) {
        // Styles outside 0..4 fall back to 0, so a request for 7 is read with style 0.
        if (styleType < 0 || styleType > 4) {
            styleType = 0;
        }
        // Reuse needs a matching style as well, so switching voices always goes through the branch
        // below.
        if (mTextToSpeech != null && mTextToSpeech.getSynthesizer() != null && styleType == mStyleType) {//使用原来的对象
            pauseText();
            mTextToSpeech.speak(temText);
            Log.i("JPush", "readText: 播放文章");
        } else if (mTextToSpeech == null || styleType != mStyleType) {//初始化并播放
            pauseText();
            mStyleType = styleType;
            if (styleType >= 0 && styleType <= 4) {
                mTextToSpeech = new TextToSpeech(context, styleType);
            } else {
                mTextToSpeech = new TextToSpeech(context, 0);
            }
            try {
                Thread.sleep(1500);
                mTextToSpeech.speak(temText);
                Log.i("JPush", "readText: 初始化播放文章");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        SPUtils.getInstance().put(Contents.ENDREAD, "start");
    }

    /*暂停播放*/
    public static void pauseText() {
        // Pause and resume do nothing until an engine with a synthesizer exists.
        if (mTextToSpeech != null && mTextToSpeech.getSynthesizer() != null) {
            mTextToSpeech.getSynthesizer().pause();
        }
    }

    /*继续播放*/
    public static void resumeText() {
        if (mTextToSpeech != null && mTextToSpeech.getSynthesizer() != null) {
            mTextToSpeech.getSynthesizer().resume();
        }
    }

    /*
     * 控制文章阅读
     * @param content 从远程服务器传过来的控制内容
     * @param context 上下文
     * @param play 是否播放
     * @param deleteLength 删除文章的长度百分比
     * */
    public static void readyText(String content, final Context context, String play, int deleteLength) {
        // A positive percentage re-reads the stored article from that offset and ignores content
        // and play: 30 on a 1000-character text gives mTemLength 300, and the remaining 700
        // characters go to longTextRead.
        if (deleteLength > 0 && mText != null) {//通过上一次数据截取
            mTemLength = (int) (mText.length() * deleteLength * 1.0 / 100);
            final String temText = mText.substring(mTemLength);
            if (temText.length() > 500) {
                longTextRead(context, temText);
            } else {
                readText(temText, context);
            }
        } else {//通过本次远程服务器数据判断
            // Anything not starting with "http" or "HTTP" is taken as the text to read itself.
            if ((!content.startsWith("http") && !content.startsWith("HTTP"))) {//内容直接通过远程服务器传递
                // New text replaces mLastContent and is read at once, split when longer than 500
                // characters.
                if (!content.equals(mLastContent)) {
                    mLastContent = content;
                    if (mLastContent.length() > 500) {
                        longTextRead(context, content);
                    } else {
                        readText(content, context);
                    }
                    Log.i("JPush", "run: 经络内容：" + content);
                } else if (content.equals(mLastContent)) {
                    if (((String) SPUtils.getInstance().get(Contents.ENDREAD, "0")).equals("end")) {
                        readText(content, context);
                    } else if (play.equals("play")) {
                        resumeText();
                    } else if (play.equals("pause")) {
                        pauseText();
                    }
                }
            } else {//内容通过文章链接传递
                // The link is recorded before the download starts, so the same link arriving while
                // it loads takes the repeat branch below.
                if (!content.equals(mLastContent)) {
                    mLastContent = content;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Download and text loading run off the caller's thread; mText is then
                            // reloaded from the file at SDPath.
                            new HttpDownloader().downlaodFile(content, "", "文章.txt");//下载文章
                            mText = null;
                            mText = new FileUtil().convertCodeAndGetText(SDPath);//获取文章内容
                            int i = 0;//获取文章内容计数器
                            // Polls every 50 ms for mText; once 51 checks have found it null
                            // (about 2.5 s), it clears mLastContent so the same link can be tried
                            // again.
                            while (true) {
                                try {
                                    Thread.sleep(50);
                                    if (mText != null) {
                                        if (mText.length() > 500) {
                                            longTextRead(context, mText);
                                        } else {
                                            readText(mText, context);
                                        }
                                        break;
                                    } else {
                                        i++;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (i > 50) {
                                    mLastContent = "";
                                    break;
                                }
                            }
                            Log.i("JPush", "run: 等待次数：" + i);
                        }
                    }).start();
                } else if (content.equals(mLastContent)) {
                    // A repeated link replays the stored article if reading has ended, else
                    // resumes or pauses; pausing also clears MainActivity.mIsWaitRead.
                    if (((String) SPUtils.getInstance().get(Contents.ENDREAD, "0")).equals("end")) {
                        readText(mText, context);
                        Log.i("JPush", "readyText: 重新播放：");
                    } else if (play.equals("play")) {
                        resumeText();
                    } else if (play.equals("pause")) {
                        pauseText();
                        MainActivity.mIsWaitRead = false;
                    }
                }
            }
        }
    }

    /*
     * 截取长文本播放
     * @param longText 长文本内容
     * */
    public static void longTextRead(Context context, String longText) {
        // Cuts consecutive 500-character pieces and passes each to readText in order: 1200
        // characters give pieces of 500, 500 and a final 200.
        final int SUB_SIZE = 500; //超过500个字符分多次读
        StringBuffer sb = new StringBuffer(longText);
        while (sb.length() > SUB_SIZE) {
            //截取需要播放的文本
            String temString = sb.substring(0, SUB_SIZE);
            sb = sb.delete(0, SUB_SIZE);//删除已经阅读的文本内容
            readText(temString, context);
        }
        // Runs even when the loop did not, so text of 500 characters or fewer is read as one
        // piece, and a length of exactly 1000 ends with a full 500-character piece.
        readText(sb.toString(), context);//补上剩余的文本内容
    }
}
