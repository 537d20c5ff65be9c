/*
 * Tests reading folio XML, the FolioParse operation that fills articles' tiles, Folio.updateWith's
 * key rule and the library's folios in the database. Setup builds LibraryActivity, injects the
 * app's services and writes a test folio under the cache folder. read() parses its Folio.xml with
 * the folder's URI as the base for asset paths. Parses run on NOW, so their work and signals have
 * finished when start returns.
 */
package com.raltatec.wabmagazine.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.raltatec.wabmagazine.LibraryActivity;
import com.raltatec.wabmagazine.MainApplication;
import com.raltatec.wabmagazine.TestGraph;
import com.raltatec.wabmagazine.foliomodel.HtmlAsset;
import com.raltatec.wabmagazine.foliomodel.RasterAsset;
import com.raltatec.wabmagazine.foliomodel.SupportedOrientations;
import com.raltatec.wabmagazine.foliomodel.Tile;
import com.raltatec.wabmagazine.foliomodel.parser.FolioReaderException;
import com.raltatec.wabmagazine.foliomodel.parser.FolioXmlReader;
import com.raltatec.wabmagazine.library.operation.FolioParse;
import com.raltatec.wabmagazine.library.operation.Operation;
import com.raltatec.wabmagazine.library.operation.OperationFactory;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.model.vo.FolioDescriptor;
import com.raltatec.wabmagazine.persistence.PersistenceManager;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.ModificationKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * The folio XML, the lazy parse, and the library's folios in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Runs each task on the calling thread before execute returns, so an operation started on it
     * is done, signals included, by the next line.
     */
    private static final Executor NOW = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    @Inject LibraryModel _libraryModel;
    @Inject PersistenceManager _persistenceManager;
    @Inject FolioXmlReader _reader;
    @Inject OperationFactory _operationFactory;

    private File _folder;

    @Before
    public void startApp() throws Exception {
        Robolectric.buildActivity(LibraryActivity.class).setup();
        TestGraph.inject(this);
        // The second argument carries attributes of the folio element, which the first test reads
        // back as PORTRAIT_ONLY and right binding.
        _folder = TestGraph.writeFolio(new File(MainApplication.getAppContext().getCacheDir(), "remote"),
                "orientation=\"PORTRAIT_ONLY\" binding=\"right\"");
    }

    private Folio read() throws Exception {
        // Asset URIs resolve against the folder, so a1's thumbnail becomes the file URI of
        // a1/thumb.png.
        return _reader.readTopLevelFolioXml(new FileInputStream(new File(_folder, "Folio.xml")), Uri.fromFile(_folder));
    }

    @Test
    public void readerReadsTheFolioAndTheParseReadsTheFocusedArticleFirst() throws Exception {
        final Folio folio = read();
        assertEquals("Test folio", folio.getTitle());
        assertEquals("p1", folio.getProductId());
        assertEquals(SupportedOrientations.PORTRAIT_ONLY, folio.getSupportedOrientations());
        assertTrue(folio.isRightBinding());
        assertEquals(2, folio.getArticles().size());
        assertTrue(folio.getArticles().get(1).isTrustedContent());
        // The top-level read leaves tiles null; only the parse fills them in.
        assertNull(folio.getArticles().get(0).getTiles());

        final List<String> parsed = new ArrayList<String>();
        // On each change of the folio, records whether a1, the first article, has tiles yet.
        folio.getChangedSignal().add(new Signal.Handler<Folio>() {
            @Override
            public void onDispatch(Folio message) {
                parsed.add(folio.getArticles().get(0).getTiles() == null ? "a2" : "a2,a1");
            }
        });
        // Focus index 1 is a2, so a2 is parsed first and dispatches a change, then a1 does: the
        // two changes record "a2" and then "a2,a1".
        FolioParse parse = _operationFactory.createFolioParse(folio, 1);
        parse.start(NOW);
        assertNull(parse.getThrowable());
        assertEquals("[a2, a2,a1]", parsed.toString());
        Tile raster = folio.getArticles().get(0).getTiles().get(0);
        assertTrue(raster.content instanceof RasterAsset);
        assertEquals(Uri.fromFile(new File(_folder, "a1/thumb.png")), raster.browseThumbnail.uri);
        assertTrue(folio.getArticles().get(1).getTiles().get(0).content instanceof HtmlAsset);
    }

    @Test
    public void brokenXmlIsRefused() {
        // A truncated element, a folio with no id and an unknown orientation must each throw
        // FolioReaderException; fail names any input that was accepted.
        for (String xml : new String[] {"<folio id=\"x\"><article", "<folio title=\"no id\"/>", "<folio id=\"x\" orientation=\"up\"/>"}) {
            try {
                _reader.readTopLevelFolioXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Uri.fromFile(_folder));
                fail(xml);
            } catch (FolioReaderException expected) {
                // refused
            }
        }
    }

    @Test
    public void parseFailureIsReportedWhenTheWorkEndsAndASecondStartIsRefused() throws Exception {
        // Deleting this file makes a2 fail to parse; the delete is asserted so that a changed
        // fixture cannot pass unnoticed.
        assertTrue(new File(_folder, "a2/Article.xml").delete());
        Folio folio = read();
        final List<Operation<FolioParse.Progress>> done = new ArrayList<Operation<FolioParse.Progress>>();
        // Focus 0 parses a1 first, so a1 is done before a2 fails.
        FolioParse parse = _operationFactory.createFolioParse(folio, 0);
        parse.getWorkDoneSignal().add(new Signal.Handler<Operation<FolioParse.Progress>>() {
            @Override
            public void onDispatch(Operation<FolioParse.Progress> operation) {
                done.add(operation);
            }
        });
        parse.start(NOW);
        // The failure is kept in getThrowable rather than thrown, and work done is dispatched
        // once, with the operation itself.
        assertSame(parse, done.get(0));
        assertTrue(parse.getThrowable() instanceof FolioReaderException);
        assertEquals(1, folio.getArticles().get(0).getTiles().size());
        try {
            // A second start throws DoubleStartException and does not dispatch work done again.
            parse.start(NOW);
            fail();
        } catch (Operation.DoubleStartException expected) {
            assertEquals(1, done.size());
        }
    }

    @Test
    public void updateWithTellsWhetherAnythingChangedAndRefusesAnotherKey() throws Exception {
        Folio folio = read();
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.entitlementType = "purchase";
        // Returns true when something changed; the same descriptor again changes nothing, so the
        // second call returns false.
        assertTrue(folio.updateWith(_libraryModel.getModificationKey(), descriptor));
        assertFalse(folio.updateWith(_libraryModel.getModificationKey(), descriptor));
        assertEquals("purchase", folio.getEntitlementType());
        try {
            // A key other than the model's throws IllegalArgumentException before anything is
            // applied, so the entitlement is still purchase.
            folio.updateWith(new ModificationKey(), new FolioDescriptor());
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("purchase", folio.getEntitlementType());
        }
    }

    @Test
    public void persistedFoliosLoadIntoANewModelUntilUnpersisted() throws Exception {
        Folio folio = TestGraph.addLibraryFolio(_libraryModel, _persistenceManager, "f1", "p1", "integrator");
        folio.setInstalled(_libraryModel.getModificationKey(), false);
        // Writes the folio, including the change to installed that loaded.isInstalled checks
        // below.
        _libraryModel.persist();

        // A new model reads the folios from the database, so what it holds shows what persisted:
        // title, ids, entitlement, flags and articles.
        Folio loaded = new LibraryModel(_persistenceManager).getFolios().get("f1");
        assertEquals("Folio f1", loaded.getTitle());
        assertEquals("p1", loaded.getProductId());
        assertEquals("integrator", loaded.getEntitlementType());
        assertFalse(loaded.isInstalled());
        assertTrue(loaded.isViewable());
        assertEquals("internal", loaded.getVolumeId());
        assertEquals("f1", loaded.getLocalStorageId());
        assertEquals("a2", loaded.getArticles().get(1).getId());
        assertTrue(loaded.getArticles().get(1).isTrustedContent());

        // Removes f1 from the database, so a further model loads no folios.
        loaded.unpersist();
        assertTrue(new LibraryModel(_persistenceManager).getFolios().isEmpty());
    }
}
