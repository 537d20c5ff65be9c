/*
 * Holds the folio open in the reader and its current orientation in volatile fields that any
 * thread can read. Each change of folio sends a signal carrying the old and the new value.
 */
package com.raltatec.wabmagazine.folioview.model;

import com.raltatec.wabmagazine.foliomodel.SupportedOrientations;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.Orientation;
import com.raltatec.wabmagazine.signal.ChangeSignalMessage;
import com.raltatec.wabmagazine.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio open in the reader and the orientation it is shown in.
 */
@Singleton
public class FolioViewModel {

    private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal = new Signal<ChangeSignalMessage<Folio>>();
    private volatile Folio _currentFolio;
    /**
     * Only stored; changing it sends no signal.
     */
    private volatile Orientation _currentOrientation;

    @Inject
    FolioViewModel() {
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio) {
        Folio oldFolio = _currentFolio;
        // Identity check: setting the same object again sends no signal, while setting null after
        // a folio sends a change to null.
        if (oldFolio != folio) {
            _currentFolio = folio;
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    /**
     * The current folio's supported orientations; NONE without a folio.
     */
    public SupportedOrientations getOrientationToRequest() {
        // Read once into a local so that the null check and the call use the same folio if another
        // thread replaces it.
        Folio folio = _currentFolio;
        return folio == null ? SupportedOrientations.NONE : folio.getSupportedOrientations();
    }

    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }
}
