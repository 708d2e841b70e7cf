/*
 * Opens a SQLite file with one table of downloaded game ids; SQLiteOpenHelper runs onCreate when
 * the file has no schema and onUpgrade when databaseVersion is higher than the stored version.
 */
package tv.douyu.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 该类作为数据库的创建管理类，实现SQLiteOpenHelper抽象类中的抽象方法，来对数据库进行真正的创建以及版本的升级
 */
public class SQLHelper extends SQLiteOpenHelper {
    /**
     * 数据库名称
     */
    public static final String databaseName = "database.db";

    /**
     * 数据库版本
     */
    public static final int databaseVersion = 1;

    /**
     * 表名
     */
    public static final String tableName = "game_download";

    /**
     * 表中改变量，记录已下载的游戏ID
     */
    public static final String gameIdColumn = "gameId";
    private Context context;

    public SQLHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Rows get an autoincrement _id and a text gameId; IF NOT EXISTS lets onUpgrade call this
     * method again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建table
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + gameIdColumn + " TEXT)");
    }

    /**
     * Every stored game id is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级版本，先删除旧表，再创建新表
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
