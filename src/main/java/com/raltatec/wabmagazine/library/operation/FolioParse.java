/*
 * Reads the tile lists of a folio's articles on an executor. OperationFactory sets the folio and
 * focus index, postConstruct takes the library model's key, and then doWork reads each article
 * that has no tiles yet. Cancellation is checked only between articles, so an article whose XML is
 * being read always finishes.
 */
package com.raltatec.wabmagazine.library.operation;

import android.net.Uri;

import com.raltatec.wabmagazine.foliomodel.parser.FolioXmlReader;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.utils.StorageLocation;
import com.raltatec.wabmagazine.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The lazy parse: reads the tiles of each article of a folio not yet parsed, the focused article
 * first, and signals the folio's change after each.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

    /**
     * The parse's progress type; the parse reports none but its end.
     */
    public static class Progress {
    }

    @Inject FolioXmlReader _folioXmlReader;
    @Inject LibraryModel _libraryModel;
    @Inject StorageUtils _storageUtils;

    private Folio _folio;
    private int _focusIndex;

    @Inject
    FolioParse() {
        super(true);
    }

    void setFolio(Folio folio, int focusIndex) {
        _folio = folio;
        _focusIndex = focusIndex;
    }

    @Override
    public void postConstruct() {
        super.postConstruct();
        setOwner(_libraryModel);
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        Uri root = _folio.getRootUri();
        // A library folio has no root uri, so its folder is built from its volume's storage root
        // and its local storage id.
        if (root == null) {
            StorageLocation location = _storageUtils.getLocation(_folio.getVolumeId());
            root = Uri.fromFile(new File(location.getRoot(), _folio.getLocalStorageId()));
        }
        // A copy is needed because the folio's list is unmodifiable and the focused article must
        // move to the front.
        List<Article> articles = new ArrayList<Article>(_folio.getArticles());
        // Index 0 is already first, and an out-of-range index keeps the order; with focus 2,
        // articles a b c d are read as c a b d.
        if (_focusIndex > 0 && _focusIndex < articles.size()) {
            articles.add(0, articles.remove(_focusIndex));
        }
        for (Article article : articles) {
            if (isCancelled()) {
                return;
            }
            if (article.getTiles() == null) {
                // setTiles throws when _key is not the article's own key, which ends the operation
                // with that error.
                article.setTiles(_key, _folioXmlReader.readArticleXml(root, article));
                _folio.getChangedSignal().dispatch(_folio);
            }
        }
    }
}
