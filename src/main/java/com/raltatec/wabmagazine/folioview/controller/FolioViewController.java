/*
 * Builds the reader's page for one folio: a drawer layout that holds a vertical page of tile
 * contents and a list of article titles. The constructor subscribes to the folio's changed signal
 * and shows the focused article. Each later change runs showFocusedArticle again on the UI thread,
 * and it rebuilds the page only when the focus index moves to an article whose tiles are parsed. A
 * new ContentReadyHandler for each shown article keeps the page invisible until the contents are
 * ready. onDestroy must be called to unsubscribe and to disable that handler.
 */
package com.raltatec.wabmagazine.folioview.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltatec.wabmagazine.content.ContentFactory;
import com.raltatec.wabmagazine.content.ContentReadyHandler;
import com.raltatec.wabmagazine.content.IContent;
import com.raltatec.wabmagazine.content.delegates.IContentLifecycle.ReadyState;
import com.raltatec.wabmagazine.foliomodel.Tile;
import com.raltatec.wabmagazine.folioview.view.FolioDrawerLayout;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.ScrollPosition;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the reader's view: the focused article's tiles, shown once each can be displayed, and a
 * left drawer listing the articles. It follows the folio's focus and its lazy parse. The page does
 * not scroll, so that taps on it reach the activity's gesture detector.
 */
public class FolioViewController {

    private final Folio _folio;
    private final Activity _activity;
    private final ContentFactory _contentFactory;
    private final ThreadUtils _threadUtils;
    private final FolioDrawerLayout _view;
    private final LinearLayout _pageView;
    private ContentReadyHandler _contentReadyHandler;
    /**
     * Index of the article now on the page; it stays -1 until the first article with tiles is
     * shown.
     */
    private int _shownIndex = -1;

    private final Signal.Handler<Folio> _folioChangedHandler = new Signal.Handler<Folio>() {
        @Override
        public void onDispatch(Folio folio) {
            // The signal may fire off the UI thread, so the view work is posted to the UI thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFocusedArticle();
                }
            });
        }
    };

    private final ContentReadyHandler.ContentReadyListener _contentReadyListener = new ContentReadyHandler.ContentReadyListener() {
        @Override
        public void onShowContent(Object key) {
            // The key is ignored; only the current handler toggles the page, because earlier
            // handlers are disabled.
            _pageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideContent(Object key) {
            // INVISIBLE rather than GONE keeps the page's layout in place while the contents load.
            _pageView.setVisibility(View.INVISIBLE);
        }
    };

    FolioViewController(Folio folio, Activity activity, ContentFactory contentFactory,
                        final NavigationController navigationController, ThreadUtils threadUtils) {
        _folio = folio;
        _activity = activity;
        _contentFactory = contentFactory;
        _threadUtils = threadUtils;
        _view = new FolioDrawerLayout(activity);
        _pageView = new LinearLayout(activity);
        _pageView.setOrientation(LinearLayout.VERTICAL);
        _view.addView(_pageView);

        List<String> titles = new ArrayList<String>();
        for (Article article : folio.getArticles()) {
            // Untitled articles are listed by their id, so there is one row per article and a
            // row's position equals the article's index.
            titles.add(article.getTitle() == null ? article.getId() : article.getTitle());
        }
        ListView tocView = new ListView(activity);
        tocView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
        tocView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first, and then navigation moves the folio's scroll position
                // to the chosen article.
                _view.closeDrawer(Gravity.LEFT);
                navigationController.goToArticle(position);
            }
        });
        _view.setDrawer(tocView);

        // Subscribing before the first show means that tiles parsed after this call still trigger
        // a redraw.
        folio.getChangedSignal().add(_folioChangedHandler);
        showFocusedArticle();
    }

    public View getView() {
        return _view;
    }

    public void onDestroy() {
        _folio.getChangedSignal().remove(_folioChangedHandler);
        // Disabling the handler stops a late ready callback from toggling the page after teardown.
        if (_contentReadyHandler != null) {
            _contentReadyHandler.setEnabled(false);
        }
    }

    /**
     * At the beginning, a right-bound folio shows its last article, any other its first.
     */
    private int getFocusIndex() {
        // Example: a right-bound folio with 5 articles focuses index 4 at the beginning; an empty
        // folio gives -1, which showFocusedArticle rejects.
        if (_folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
            return _folio.isRightBinding() ? _folio.getArticles().size() - 1 : 0;
        }
        return _folio.getScrollPosition().getFocusIndex();
    }

    private void showFocusedArticle() {
        int index = getFocusIndex();
        // Skips redrawing the article already shown, and skips indexes outside the list, such as a
        // saved position beyond the last article.
        if (index == _shownIndex || index < 0 || index >= _folio.getArticles().size()) {
            return;
        }
        Article article = _folio.getArticles().get(index);
        List<Tile> tiles = article.getTiles();
        // The tiles are not parsed yet; _shownIndex stays unchanged, so a later folio change tries
        // this article again.
        if (tiles == null) {
            return;
        }
        _shownIndex = index;
        if (_contentReadyHandler != null) {
            // The previous handler is disabled before its views are removed, so it can no longer
            // change the page's visibility.
            _contentReadyHandler.setEnabled(false);
        }
        _pageView.removeAllViews();
        List<IContent> contents = new ArrayList<IContent>();
        for (Tile tile : tiles) {
            IContent content = _contentFactory.contentForTile(article, tile, _activity);
            // Tiles the factory can't show are skipped; every content it returns must also be a
            // View, as the cast requires.
            if (content != null) {
                contents.add(content);
                _pageView.addView((View) content);
            }
        }
        // The page stays hidden until the new handler reports that the contents reached
        // PREVIEW_READY.
        _pageView.setVisibility(View.INVISIBLE);
        _contentReadyHandler = new ContentReadyHandler(article, contents, _contentReadyListener,
                ReadyState.PREVIEW_READY, _threadUtils);
    }
}
