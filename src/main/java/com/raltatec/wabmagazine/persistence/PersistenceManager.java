/*
 * Stores each folio as one row of a single table, with every Folio column as TEXT and its articles
 * as a JSON array in one extra column. loadFolios rebuilds folios under the caller's key,
 * persistFolio replaces the whole row by id, and unpersistFolio deletes it. Every failure, whether
 * from SQLite, JSON or the insert result, is wrapped in SQLException, so callers handle one
 * checked type.
 */
package com.raltatec.wabmagazine.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.utils.ModificationKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the library's folios in the app's SQLite database, one row each, its articles as a JSON
 * column. Failures surface as java.sql.SQLException.
 */
@Singleton
public class PersistenceManager extends SQLiteOpenHelper {

    private static final String TABLE = "folios";
    private static final String ARTICLES = "articles";
    /**
     * The id must stay first, because onCreate makes COLUMNS[0] the primary key and appends the
     * rest from index 1.
     */
    private static final String[] COLUMNS = {Folio.ID, Folio.PRODUCT_ID, Folio.TITLE, Folio.ENTITLEMENT_TYPE,
            Folio.SUBSCRIBER_ID, Folio.SUBSCRIBER_TYPE, Folio.INSTALLED, Folio.VIEWABLE, Folio.VOLUME_ID,
            Folio.LOCAL_STORAGE_ID, Folio.RIGHT_BINDING, Folio.ORIENTATIONS, Folio.FOCUS_INDEX, Folio.ROOT_URI};

    @Inject
    public PersistenceManager() {
        // Database version 1; SQLiteOpenHelper calls onCreate only when the database doesn't exist
        // yet.
        super(MainApplication.getAppContext(), "library.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // For example, the statement begins CREATE TABLE folios (id TEXT PRIMARY KEY, product_id
        // TEXT and ends with articles TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (" + Folio.ID + " TEXT PRIMARY KEY");
        for (int i = 1; i < COLUMNS.length; i++) {
            sql.append(", ").append(COLUMNS[i]).append(" TEXT");
        }
        db.execSQL(sql.append(", ").append(ARTICLES).append(" TEXT)").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Folio> loadFolios(ModificationKey key) throws SQLException {
        List<Folio> folios = new ArrayList<Folio>();
        // try-with-resources closes the cursor even when parsing throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                // The articles column is removed before the values reach Folio, so the folio holds
                // only its own columns; a malformed column fails the whole load, not just that
                // folio.
                JSONArray json = new JSONArray(values.getAsString(ARTICLES));
                values.remove(ARTICLES);
                List<Article> articles = new ArrayList<Article>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject article = json.getJSONObject(i);
                    // The title may be absent and then reads as null. id, trusted and installed
                    // are required, and loading throws without them. No named anchor is stored, so
                    // loaded articles have none.
                    articles.add(new Article(key, article.getString("id"), article.optString("title", null),
                            article.getBoolean("trusted"), null,
                            article.getBoolean("installed")));
                }
                // Each folio keeps this manager, so its persist and unpersist calls come back
                // here.
                folios.add(new Folio(key, this, values, articles));
            }
        } catch (Exception e) {
            throw new SQLException("Can't load the folios", e);
        }
        return folios;
    }

    public void persistFolio(Folio folio) throws SQLException {
        try {
            JSONArray articles = new JSONArray();
            for (Article article : folio.getArticles()) {
                // Only the id, title and two flags are saved; tiles and named anchors are not.
                articles.put(new JSONObject().put("id", article.getId()).put("title", article.getTitle())
                        .put("trusted", article.isTrustedContent()).put("installed", article.isInstalled()));
            }
            ContentValues values = folio.toContentValues();
            values.put(ARTICLES, articles.toString());
            // CONFLICT_REPLACE removes any row with the same id before inserting, so persisting
            // again overwrites the row; -1 means the insert failed.
            if (getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new IllegalStateException("insert failed");
            }
        } catch (Exception e) {
            // This also catches the IllegalStateException above, so it surfaces as SQLException.
            throw new SQLException("Can't persist folio " + folio.getId(), e);
        }
    }

    public void unpersistFolio(Folio folio) throws SQLException {
        try {
            // Deleting an id that has no row is not an error; nothing is removed.
            getWritableDatabase().delete(TABLE, Folio.ID + " = ?", new String[] {folio.getId()});
        } catch (Exception e) {
            throw new SQLException("Can't unpersist folio " + folio.getId(), e);
        }
    }
}
