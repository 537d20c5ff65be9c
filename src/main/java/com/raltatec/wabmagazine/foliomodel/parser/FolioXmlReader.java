/*
 * Parses folio XML with Android's pull parser into a Folio and its Articles, and later each
 * article's XML into Tiles whose assets are chosen by file ending. readTopLevelFolioXml is called
 * with the folio's root Uri, and readArticleXml resolves each article's folder against that same
 * root. Both methods close the stream they read and wrap any failure in a FolioReaderException
 * that names the root or the article. Every object they create carries the library's single
 * modification key.
 */
package com.raltatec.wabmagazine.foliomodel.parser;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Xml;

import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.foliomodel.Asset;
import com.raltatec.wabmagazine.foliomodel.HtmlAsset;
import com.raltatec.wabmagazine.foliomodel.PdfAsset;
import com.raltatec.wabmagazine.foliomodel.RasterAsset;
import com.raltatec.wabmagazine.foliomodel.SupportedOrientations;
import com.raltatec.wabmagazine.foliomodel.Tile;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.persistence.PersistenceManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads a folio's XML and, for the lazy parse, each article's XML (formats in the README). The
 * folios it makes take the library's modification key.
 */
@Singleton
public class FolioXmlReader {

    /**
     * File name of an article's XML inside that article's folder.
     */
    public static final String ARTICLE_XML = "Article.xml";

    private final LibraryModel _libraryModel;
    private final PersistenceManager _persistenceManager;

    @Inject
    FolioXmlReader(LibraryModel libraryModel, PersistenceManager persistenceManager) {
        _libraryModel = libraryModel;
        _persistenceManager = persistenceManager;
    }

    /**
     * Walks only start tags, collecting folio fields into ContentValues and articles in document
     * order; a later <folio> element overwrites an earlier one's fields. The stream is always
     * closed here, so callers must not reuse it.
     */
    public Folio readTopLevelFolioXml(InputStream input, Uri root) throws FolioReaderException {
        ContentValues values = new ContentValues();
        List<Article> articles = new ArrayList<Article>();
        try {
            XmlPullParser parser = startParser(input);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("folio")) {
                    values.put(Folio.ID, required(parser, "id"));
                    values.put(Folio.TITLE, parser.getAttributeValue(null, "title"));
                    values.put(Folio.PRODUCT_ID, parser.getAttributeValue(null, "productId"));
                    // A missing orientation means BOTH; any other value must match a constant name
                    // exactly, so "portrait_only" throws from valueOf and ends up as a
                    // FolioReaderException.
                    String orientation = parser.getAttributeValue(null, "orientation");
                    values.put(Folio.ORIENTATIONS, orientation == null
                            ? SupportedOrientations.BOTH.name() : SupportedOrientations.valueOf(orientation).name());
                    // Stored as the string "true" only when binding is exactly "right"; an absent
                    // or different value gives "false".
                    values.put(Folio.RIGHT_BINDING, String.valueOf("right".equals(parser.getAttributeValue(null, "binding"))));
                } else if (parser.getName().equals("article")) {
                    // Only the exact value "true" marks the article trusted; a missing or empty id
                    // aborts the whole parse.
                    articles.add(new Article(_libraryModel.getModificationKey(), required(parser, "id"),
                            parser.getAttributeValue(null, "title"),
                            "true".equals(parser.getAttributeValue(null, "trusted")),
                            parser.getAttributeValue(null, "anchor"), false));
                }
            }
        } catch (Exception e) {
            // Every failure, including a missing required id or an unknown orientation, is wrapped
            // here with the root for context.
            throw new FolioReaderException("Can't read the folio XML under " + root, e);
        } finally {
            close(input);
        }
        // A document with no <folio> start tag parses without error but is rejected here.
        if (!values.containsKey(Folio.ID)) {
            throw new FolioReaderException("No folio element under " + root, null);
        }
        // The root is always taken from the argument, never from the XML.
        values.put(Folio.ROOT_URI, root.toString());
        return new Folio(_libraryModel.getModificationKey(), _persistenceManager, values, articles);
    }

    /**
     * Reads the tiles of an article from its XML in its folder under the folio's root.
     */
    public List<Tile> readArticleXml(Uri root, Article article) throws FolioReaderException {
        // Example: an article with local storage id a2 is read from <root>/a2/Article.xml, and its
        // tile files resolve against <root>/a2.
        Uri folder = Uri.withAppendedPath(root, article.getLocalStorageId());
        List<Tile> tiles = new ArrayList<Tile>();
        // Starts as null so that close can skip it when openInputStream fails.
        InputStream input = null;
        try {
            input = MainApplication.getAppContext().getContentResolver()
                    .openInputStream(Uri.withAppendedPath(folder, ARTICLE_XML));
            XmlPullParser parser = startParser(input);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("tile")) {
                    // Every tile needs a content attribute; a missing thumbnail attribute gives a
                    // null thumbnail.
                    tiles.add(new Tile(assetFor(folder, required(parser, "content")),
                            assetFor(folder, parser.getAttributeValue(null, "thumbnail"))));
                }
            }
        } catch (Exception e) {
            throw new FolioReaderException("Can't read the XML of article " + article.getId(), e);
        } finally {
            close(input);
        }
        return tiles;
    }

    /**
     * The asset type follows the file's ending; other files give no asset.
     */
    private static Asset assetFor(Uri folder, String file) {
        // A missing thumbnail attribute arrives here as null.
        if (file == null) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(folder, file);
        // Lowercased in Locale.US so that endings compare the same in every locale; the Uri keeps
        // the file's original case.
        String name = file.toLowerCase(Locale.US);
        if (name.endsWith(".pdf")) {
            return new PdfAsset(uri);
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            return new HtmlAsset(uri);
        } else if (name.matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
            return new RasterAsset(uri);
        }
        return null;
    }

    private static XmlPullParser startParser(InputStream input) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the document itself.
        parser.setInput(input, null);
        return parser;
    }

    private static String required(XmlPullParser parser, String attribute) throws FolioReaderException {
        String value = parser.getAttributeValue(null, attribute);
        // An empty value counts as missing; the message names the current element, as in "<tile>
        // has no content".
        if (value == null || value.isEmpty()) {
            throw new FolioReaderException("<" + parser.getName() + "> has no " + attribute, null);
        }
        return value;
    }

    /**
     * Exceptions on close are swallowed, so they never replace the result or the exception already
     * being thrown.
     */
    private static void close(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
