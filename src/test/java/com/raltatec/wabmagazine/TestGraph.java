/*
 * Shared setup for the Robolectric tests. inject extends the running app's object graph with an
 * empty test module whose adapter lists the test classes, so a test receives the same singletons
 * the app's activities use. writeFolio lays out a two-article folio on disk. addLibraryFolio
 * writes one into the internal files folder and registers a matching Folio in the library model.
 */
package com.raltatec.wabmagazine;

import android.content.ContentValues;
import android.util.Base64;

import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.model.Article;
import com.raltatec.wabmagazine.model.Folio;
import com.raltatec.wabmagazine.persistence.PersistenceManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: injects a test with the app's own graph (through a test module added to it), and
 * writes folio folders.
 */
public final class TestGraph {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private TestGraph() {
    }

    /**
     * Injects the test's fields from the app's graph. Start the app's activities first: a binding
     * the app has not made yet is made for the test alone.
     */
    public static void inject(Object test) {
        // Each call builds a new child graph. Singletons the app graph has already made are
        // shared, so every injected test sees the instances the app holds.
        MainApplication.getApplication().getApplicationGraph().plus(new TestModule()).inject(test);
    }

    /**
     * Writes a folio: "a1" with a PNG tile over a PNG thumbnail, "a2" (trusted) with an HTML tile.
     */
    public static File writeFolio(File folder, String folioAttributes) throws IOException {
        // folioAttributes goes inside the opening folio tag after a space, so it must be complete
        // attributes such as binding="right", or empty.
        write(new File(folder, "Folio.xml"), "<folio id=\"f1\" title=\"Test folio\" productId=\"p1\" " + folioAttributes
                + "><article id=\"a1\" title=\"One\"/><article id=\"a2\" title=\"Two\" trusted=\"true\"/></folio>");
        write(new File(folder, "a1/Article.xml"), "<article><tile content=\"page.png\" thumbnail=\"thumb.png\"/></article>");
        write(new File(folder, "a1/page.png"), PNG);
        write(new File(folder, "a1/thumb.png"), PNG);
        write(new File(folder, "a2/Article.xml"), "<article><tile content=\"index.html\"/></article>");
        write(new File(folder, "a2/index.html"), "<p>Two</p>");
        return folder;
    }

    /**
     * Adds to the library an installed, viewable folio whose files lie on the internal volume in
     * the folder named by its id.
     */
    public static Folio addLibraryFolio(LibraryModel library, PersistenceManager persistence, String id,
                                        String productId, String entitlementType) throws IOException {
        // The files sit in getFilesDir()/id, which matches the VOLUME_ID "internal" and
        // LOCAL_STORAGE_ID id stored below.
        writeFolio(new File(MainApplication.getAppContext().getFilesDir(), id), "");
        ContentValues values = new ContentValues();
        values.put(Folio.ID, id);
        values.put(Folio.TITLE, "Folio " + id);
        values.put(Folio.PRODUCT_ID, productId);
        values.put(Folio.ENTITLEMENT_TYPE, entitlementType);
        // INSTALLED and VIEWABLE are stored as the string "true"; FolioActivityTest relies on this
        // folio being viewable in order to open it.
        values.put(Folio.INSTALLED, "true");
        values.put(Folio.VIEWABLE, "true");
        values.put(Folio.VOLUME_ID, "internal");
        values.put(Folio.LOCAL_STORAGE_ID, id);
        List<Article> articles = new ArrayList<Article>();
        articles.add(new Article(library.getModificationKey(), "a1", "One", false, null, true));
        articles.add(new Article(library.getModificationKey(), "a2", "Two", true, null, true));
        Folio folio = new Folio(library.getModificationKey(), persistence, values, articles);
        // put replaces any folio already stored under this id, so two calls with the same id keep
        // only the later folio.
        library.getFolios().put(id, folio);
        return folio;
    }

    private static void write(File file, String text) throws IOException {
        write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Creates missing folders such as a1/ before writing; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * complete = false lets the module depend on bindings from ApplicationModule, and library =
     * true keeps Dagger from requiring every binding to be used.
     */
    @dagger.Module(addsTo = ApplicationModule.class, library = true, complete = false)
    public static class TestModule {
    }

    /** The test module's adapter, written by hand as the app's is. */
    public static final class TestModule$$ModuleAdapter extends ModuleAdapter<TestModule> {
        private static final String[] INJECTS = {
                "members/com.raltatec.wabmagazine.library.model.LibraryTest",
                "members/com.raltatec.wabmagazine.library.operation.SignOutTest",
                "members/com.raltatec.wabmagazine.jsapi.BridgeTest",
                "members/com.raltatec.wabmagazine.folioview.FolioActivityTest",
                "members/com.raltatec.wabmagazine.content.ContentTest"};

        public TestModule$$ModuleAdapter() {
            // The positional flags mirror the annotation: overrides false, complete false, library
            // true, with no includes or static injections.
            super(TestModule.class, INJECTS, new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        public TestModule newModule() {
            return new TestModule();
        }

        /**
         * Empty because the module provides nothing; it exists only to widen the set of types the
         * graph can inject.
         */
        @Override
        public void getBindings(BindingsGroup bindings, TestModule module) {
        }
    }
}
