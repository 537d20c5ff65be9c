/*
 * Wraps a folio's persisted row. Getters read its ContentValues, and setters go through set and
 * copy, which check the key, store the value as text and dispatch the changed signal only when
 * that text differs. At construction the article list is made unmodifiable and indexed by id in
 * the parts map. persist and unpersist hand the folio to PersistenceManager, which reads its row
 * through toContentValues.
 */
package com.raltatec.wabmagazine.model;

import android.content.ContentValues;
import android.net.Uri;

import com.raltatec.wabmagazine.foliomodel.SupportedOrientations;
import com.raltatec.wabmagazine.library.operation.BaseFolioDownload;
import com.raltatec.wabmagazine.library.operation.Operation;
import com.raltatec.wabmagazine.model.vo.FolioDescriptor;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.ModificationKey;
import com.google.common.base.Strings;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A folio: its fields, its articles and its reading position. Every change is signalled through
 * getChangedSignal(). Its fields are held as text in ContentValues under the persistence columns'
 * names.
 */
public class Folio extends ContentImpl {

    /**
     * These names are shared with PersistenceManager, which creates one TEXT column per name and
     * reads rows back under them.
     */
    public static final String ID = "id";
    public static final String PRODUCT_ID = "product_id";
    public static final String TITLE = "title";
    public static final String ENTITLEMENT_TYPE = "entitlement_type";
    public static final String SUBSCRIBER_ID = "subscriber_id";
    public static final String SUBSCRIBER_TYPE = "subscriber_type";
    public static final String INSTALLED = "installed";
    public static final String VIEWABLE = "viewable";
    public static final String VOLUME_ID = "volume_id";
    public static final String LOCAL_STORAGE_ID = "local_storage_id";
    public static final String RIGHT_BINDING = "right_binding";
    public static final String ORIENTATIONS = "orientations";
    public static final String FOCUS_INDEX = "focus_index";
    public static final String ROOT_URI = "root_uri";

    private final PersistenceManager _persistenceManager;
    private final ContentValues _values;
    private final List<Article> _articles;
    /**
     * Filled in article order; with a duplicate id, the later article replaces the earlier one but
     * keeps the first one's position.
     */
    private final Map<String, FolioPart> _partsMap = new LinkedHashMap<String, FolioPart>();
    private final Signal<Folio> _changedSignal = new Signal<Folio>();
    /**
     * Volatile so that an operation set on one thread is seen by isDownloading on another.
     */
    private volatile Operation<?> _currentStateChangingOperation;

    public Folio(ModificationKey key, PersistenceManager persistenceManager, ContentValues values, List<Article> articles) {
        super(key);
        _persistenceManager = persistenceManager;
        // Copied so that later changes to the caller's ContentValues don't reach the folio.
        _values = new ContentValues(values);
        // unmodifiableList wraps rather than copies, so later changes to the caller's list still
        // show through here.
        _articles = Collections.unmodifiableList(articles);
        for (Article article : articles) {
            _partsMap.put(article.getId(), article);
        }
    }

    public String getId() {
        return _values.getAsString(ID);
    }

    public String getProductId() {
        return _values.getAsString(PRODUCT_ID);
    }

    public String getTitle() {
        return _values.getAsString(TITLE);
    }

    /**
     * A folio with no product id has nothing to buy.
     */
    public boolean isFree() {
        return Strings.isNullOrEmpty(getProductId());
    }

    public String getEntitlementType() {
        return _values.getAsString(ENTITLEMENT_TYPE);
    }

    public boolean isInstalled() {
        return getBoolean(INSTALLED);
    }

    /**
     * Stored as the text "true" or "false"; setting the value already held signals nothing.
     */
    public void setInstalled(ModificationKey key, boolean installed) {
        set(key, INSTALLED, installed);
    }

    public boolean isViewable() {
        return getBoolean(VIEWABLE);
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        set(key, VIEWABLE, viewable);
    }

    public String getVolumeId() {
        return _values.getAsString(VOLUME_ID);
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        set(key, VOLUME_ID, volumeId);
    }

    public String getLocalStorageId() {
        return _values.getAsString(LOCAL_STORAGE_ID);
    }

    public boolean isRightBinding() {
        return getBoolean(RIGHT_BINDING);
    }

    public SupportedOrientations getSupportedOrientations() {
        String orientations = _values.getAsString(ORIENTATIONS);
        // A missing value means both orientations; any other text must be a SupportedOrientations
        // constant name, or valueOf throws IllegalArgumentException.
        return orientations == null ? SupportedOrientations.BOTH : SupportedOrientations.valueOf(orientations);
    }

    public ScrollPosition getScrollPosition() {
        Integer focusIndex = _values.getAsInteger(FOCUS_INDEX);
        // The index is stored as text and parsed back here; a folio never positioned gets
        // BEGINNING, index -1.
        return focusIndex == null ? ScrollPosition.BEGINNING : new ScrollPosition(focusIndex);
    }

    /**
     * The index is stored as its decimal text, so setting the same index again changes nothing and
     * signals nothing.
     */
    public void setScrollPosition(ModificationKey key, ScrollPosition position) {
        set(key, FOCUS_INDEX, position.getFocusIndex());
    }

    /**
     * The folder the folio was read from, or null for a library folio, whose files lie under its
     * volume in its local storage id's folder.
     */
    public Uri getRootUri() {
        String root = _values.getAsString(ROOT_URI);
        return root == null ? null : Uri.parse(root);
    }

    public List<Article> getArticles() {
        return _articles;
    }

    public Map<String, FolioPart> getPartsMap() {
        return _partsMap;
    }

    public Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    public void setCurrentStateChangingOperation(ModificationKey key, Operation<?> operation) {
        // Unlike the column setters, this does not dispatch the changed signal.
        checkKey(key);
        _currentStateChangingOperation = operation;
    }

    public boolean isDownloading() {
        // A null operation, or an operation of any other type, counts as not downloading.
        return _currentStateChangingOperation instanceof BaseFolioDownload;
    }

    /**
     * Copies the descriptor's non-null entitlement fields (its id names this folio) and signals
     * when any of them changed.
     */
    public boolean updateWith(ModificationKey key, FolioDescriptor descriptor) {
        checkKey(key);
        boolean changed = copy(ENTITLEMENT_TYPE, descriptor.entitlementType);
        // copy comes before the || so every field is copied even after an earlier one changed;
        // with changed first, short-circuiting would skip the later copies.
        changed = copy(SUBSCRIBER_ID, descriptor.subscriberId) || changed;
        changed = copy(SUBSCRIBER_TYPE, descriptor.subscriberType) || changed;
        if (changed) {
            // One signal for the whole update, not one per field.
            _changedSignal.dispatch(this);
        }
        return changed;
    }

    public Signal<Folio> getChangedSignal() {
        return _changedSignal;
    }

    public ContentValues toContentValues() {
        // Returns a copy, so callers can add columns, as PersistenceManager adds its articles,
        // without touching the folio.
        return new ContentValues(_values);
    }

    public void persist() throws SQLException {
        _persistenceManager.persistFolio(this);
    }

    public void unpersist() throws SQLException {
        _persistenceManager.unpersistFolio(this);
    }

    private boolean getBoolean(String column) {
        Boolean value = _values.getAsBoolean(column);
        // A missing column reads as false.
        return value != null && value;
    }

    private void set(ModificationKey key, String column, Object value) {
        checkKey(key);
        // A null value is ignored without error, leaving the column as it was.
        if (copy(column, value)) {
            _changedSignal.dispatch(this);
        }
    }

    private boolean copy(String column, Object value) {
        // Locked so that concurrent setters can't interleave the comparison and the put.
        synchronized (_values) {
            // Compares as text: setting installed to true while the column holds "true" is no
            // change, and null never clears a column.
            if (value == null || value.toString().equals(_values.getAsString(column))) {
                return false;
            }
            _values.put(column, value.toString());
            return true;
        }
    }
}
