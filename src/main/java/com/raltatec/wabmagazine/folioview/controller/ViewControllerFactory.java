/*
 * Passes its injected content factory, navigation controller and thread utils to the controllers'
 * package-private constructors, so callers supply only the activity and the folio. Every folio
 * controller it creates shares the single navigation controller.
 */
package com.raltatec.wabmagazine.folioview.controller;

import android.app.Activity;

import com.raltatec.wabmagazine.content.ContentFactory;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {

    @Inject ContentFactory _contentFactory;
    @Inject NavigationController _navigationController;
    @Inject ThreadUtils _threadUtils;

    @Inject
    ViewControllerFactory() {
    }

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity, folio, _threadUtils);
    }

    public FolioViewController createFolioController(Folio folio, Activity activity) {
        return new FolioViewController(folio, activity, _contentFactory, _navigationController, _threadUtils);
    }
}
