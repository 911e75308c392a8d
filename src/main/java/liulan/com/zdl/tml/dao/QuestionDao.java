/*
 * Opens two SQLite databases on external storage through SQLiteOpenHelper: a question store with
 * the tables mainquestion and keyword, and a chat history store with the table chatting. Each
 * table is created the first time its file is opened. Callers reach both handles through the
 * getters, add keyword rows with insert and empty the chat table with deleteChatData. updateDB
 * downloads a replacement question database on a worker thread. It then swaps the open handle of
 * the shared ChatBiz.mQuestionDao instance and uses ChatBiz.mIsLoadingDB to signal whether the new
 * file is ready.
 */
package liulan.com.zdl.tml.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Date;

import liulan.com.zdl.tml.bean.LogInfo;
import liulan.com.zdl.tml.biz.ChatBiz;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.HttpDownloader;

public class QuestionDao {

    /**
     * Handle to the question database; updateDB replaces it with a handle to the downloaded file.
     */
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteDatabase mHistoryDatabase;
    private static String TAG = "JPush";
    /**
     * Source address that updateDB downloads the replacement question database from.
     */
    private static String mUrl =  "https://www.question-server.example/Tmall/download_question_db";

    public QuestionDao(Context context) {
        //初始化基础问题SqliteDB
        String path = Environment.getExternalStorageDirectory() + File.separator + "question.db";
        // The name is a full external-storage path, so the helper opens that file rather than one
        // in the app's private database folder; at version 1, onCreate runs only while the file's
        // schema version is still 0.
        SQLiteOpenHelper sqLiteOpenHelper = new SQLiteOpenHelper(context, path, null, 1) {
            //创建数据库
            public void onCreate(SQLiteDatabase db) {
                Log.i(TAG, "onCreate: 创建数据库");
                Contents.LOGINFOLIST.add(new LogInfo("创建数据库",new Date()));
                String createTabelSql1 = "create table mainquestion(_id integer primary key autoincrement," +
                        "word varchar(500) not null" + ")";
                // Rows written by insert live here: question, answer and tableinfo are all
                // required (not null).
                String createTabelSql2 = "create table keyword(_id integer primary key autoincrement," +
                        "question varchar(1000) not null," +
                        "answer varchar(1000) not null," +
                        "tableinfo varchar(500) not null" + ")";
                db.execSQL(createTabelSql1);
                db.execSQL(createTabelSql2);

            }

            //数据库升级
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                Log.i(TAG, "onUpgrade: 数据库升级");
            }

        };
        // Although named readable, this handle is also used for writes by insert and is normally
        // writable unless the disk cannot be written.
        sqLiteDatabase = sqLiteOpenHelper.getReadableDatabase();

        //初始化聊天记录SqliteDB
        String path1 = Environment.getExternalStorageDirectory() + File.separator + "chatHistory.db";
        SQLiteOpenHelper historySqliteOpenHepler = new SQLiteOpenHelper(context, path1, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Log.i(TAG, "onUpgrade: 聊天数据库创建");
                String createTabelSql1 = "create table chatting(_id integer primary key autoincrement," +
                        "name varchar(200) not null," +
                        "msg varchar(5000) not null," +
                        "date varchar(100) not null," +
                        "type varchar(10) not null" +
                        ")";
                db.execSQL(createTabelSql1);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        mHistoryDatabase = historySqliteOpenHepler.getReadableDatabase();

    }

    public SQLiteDatabase getSqLiteDatabase() {
        return sqLiteDatabase;
    }

    public SQLiteDatabase getmHistoryDatabase() {
        return mHistoryDatabase;
    }

    /**
     * The three values are bound as parameters, so quotes inside the text need no escaping; a null
     * value fails the not-null columns.
     */
    public void insert(String question,String answer,String tableinfo) {
        String sql = "insert into keyword(question,answer,tableinfo) values (?,?,?)";
        sqLiteDatabase.execSQL(sql, new String[]{question,answer,tableinfo});
    }

    public void deleteChatData() {
        // A null where clause deletes every row; the table itself stays.
        mHistoryDatabase.delete("chatting", null, null);
    }

    /**
     * Returns at once; download and handle swap run on a new thread, and ChatBiz.mQuestionDao must
     * already exist by the time a download succeeds.
     */
    public static void updateDB(String path,String fileName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared before downloading and set again only on success, so after a failed
                // download the flag stays false.
                ChatBiz.mIsLoadingDB = false;
                HttpDownloader httpDownloader = new HttpDownloader();
                int result = httpDownloader.downlaodFile(mUrl, path, fileName);
                if(result == 0){
                    // the open handle still reads the replaced file: open the downloaded one
                    ChatBiz.mQuestionDao.sqLiteDatabase.close();
                    // path and fileName are joined without a separator, so path must end with one:
                    // for example "tml/" and "question.db" open "<external
                    // storage>/tml/question.db".
                    ChatBiz.mQuestionDao.sqLiteDatabase = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + File.separator + path + fileName, null, SQLiteDatabase.OPEN_READWRITE);
                    ChatBiz.mIsLoadingDB = true;
                    Log.i("JPush","Sqlite数据库更新成功！");
                }
            }
        }).start();

        }
}
