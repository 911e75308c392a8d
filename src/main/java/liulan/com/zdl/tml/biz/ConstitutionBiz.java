/*
 * Copies a bundled SQLite database from the app's assets to a folder on external storage, opens
 * it, and reads its question rows and tip rows into lists of beans. questionData must run before
 * suggestData, because it opens the database and keeps it in the field that suggestData queries.
 * Each open deletes any existing copy and rewrites it from the asset, so earlier changes to the
 * file are lost. The class also holds static values that every instance shares.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.bean.Constitution;
import liulan.com.zdl.tml.bean.ConstitutionTip;

public class ConstitutionBiz {

    private SQLiteDatabase mSqLiteDatabase;
    /**
     * Full path of the copied database file, which sits inside the folder named by pathStr below.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator + "constitution" + File.separator
            + "constitution.db";
    private String pathStr = Environment.getExternalStorageDirectory() + File.separator + "constitution";
    public static String mSex = "男";
    /**
     * Static, so every instance shares it; it holds 90 entries, all zero at first, and nothing in
     * this class reads or writes it.
     */
    public static int[] rbChecked = new int[90];

    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase sqLiteDatabase = null;
        File file = new File(path);
        // Removing the old copy first means the file written below always holds just the asset's
        // bytes.
        if (file.exists()) {
            boolean delete = file.delete();
            Log.i("JPush", "openDatabase: 体质测评数据库删除结果：" + delete);
        }
        File file1 = new File(pathStr);
        // mkdir returns false when the folder already exists, so false here is not treated as an
        // error.
        boolean mkdir = file1.mkdir();
        if (mkdir){
            Log.i("JPush", "openDatabase: 存放体质测评数据库文件夹创建成功");
        }
        AssetManager assets = context.getAssets();
        try (InputStream open = assets.open("constitution.db");
             FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream; only len bytes are written, so a last partial
            // chunk of the 1024-byte buffer adds no padding.
            while ((len = open.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null, and callers must check for it.
            return sqLiteDatabase;
        }
        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, null);
        return sqLiteDatabase;
    }

    public List<Constitution> questionData(Context context) {
        mSqLiteDatabase = openDatabase(context);
        List<Constitution> list = new ArrayList<>();
        // A failed open yields an empty list instead of an exception.
        if (mSqLiteDatabase == null) {
            return list;
        }
        String sql = "select * from constitutiontable";
        Cursor cursor = mSqLiteDatabase.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                Constitution constitution = new Constitution();
                // Columns are read by position: 0 id, 1 question, 2 answer type, 3 constitution
                // type, 4 mark; id and type are parsed from text, so a non-numeric value throws
                // NumberFormatException.
                constitution.setId(Integer.parseInt(cursor.getString(0)));
                constitution.setQuestion(cursor.getString(1));
                constitution.setAnswerType(cursor.getString(2));
                constitution.setConstitutionType(Integer.parseInt(cursor.getString(3)));
                constitution.setMark(cursor.getString(4));
                list.add(constitution);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public List<ConstitutionTip> suggestData() {
        List<ConstitutionTip> list = new ArrayList<>();
        String sql = "select * from constitutiontip";
        // Queries the database that questionData opened and stored in the field.
        Cursor cursor = mSqLiteDatabase.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                ConstitutionTip constitutionTip = new ConstitutionTip();
                // Positional columns: 0 id, 1 name, 2 suggestion, 3 health suggestion.
                constitutionTip.setId(Integer.parseInt(cursor.getString(0)));
                constitutionTip.setName(cursor.getString(1));
                constitutionTip.setSuggest(cursor.getString(2));
                constitutionTip.setHealthSuggest(cursor.getString(3));
                list.add(constitutionTip);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
