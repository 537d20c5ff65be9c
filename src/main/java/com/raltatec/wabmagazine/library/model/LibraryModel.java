/*
 * Loads all stored folios once at construction into a signalling map keyed by folio id, and guards
 * removal with the model's own modification key. Folios are persisted one at a time through the
 * same persistence manager.
 */
package com.raltatec.wabmagazine.library.model;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.signal.collection.SignalingMap;
import com.raltatec.wabmagazine.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's folios by id, loaded from the database when the model is made. The model owns
 * the key its folios were made with.
 */
@Singleton
public class LibraryModel {

    /**
     * One key for the model's whole life; removeFolios accepts only this very object.
     */
    private final ModificationKey _key = new ModificationKey();
    private final SignalingMap<String, Folio> _folios = new SignalingMap<String, Folio>();
    private final PersistenceManager _persistenceManager;

    @Inject
    LibraryModel(PersistenceManager persistenceManager) {
        _persistenceManager = persistenceManager;
        try {
            for (Folio folio : persistenceManager.loadFolios(_key)) {
                _folios.put(folio.getId(), folio);
            }
        } catch (SQLException e) {
            // loadFolios fails before any folio is added, so the library starts empty.
            DpsLog.e(DpsLogCategory.DATABASE, e, "Can't load the library");
        }
    }

    public ModificationKey getModificationKey() {
        return _key;
    }

    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }

    /**
     * Removes the folios; the remove signal carries them in one list.
     */
    public void removeFolios(ModificationKey key, List<Folio> folios) {
        // Identity check: any other ModificationKey instance is refused.
        if (key != _key) {
            throw new IllegalArgumentException("Wrong modification key");
        }
        List<String> ids = new ArrayList<String>();
        for (Folio folio : folios) {
            ids.add(folio.getId());
        }
        _folios.removeAll(ids);
    }

    public void persist() throws SQLException {
        // Stops at the first SQLException, which leaves the later folios unsaved.
        for (Folio folio : _folios.values()) {
            _persistenceManager.persistFolio(folio);
        }
    }
}
