/*
 * Each test gets the DaoSession for event 42. setUp fills it with module m1, a Food category c1
 * with Wine c2 beneath it, a City field description fd1, and two entities: e1 Bakery in Paris
 * under Food with a start date, and e2 Cellar in Lyon under Wine with none. The tests read e1 back
 * through greenDAO relations. They also run LnsListRequest SQL through the entity DAO and the raw
 * database, reading cursor columns with LnsListCursorHelper.
 */
package com.alsadex.dao;

import android.database.Cursor;

import com.alsadex.Application;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.modules.lns.list.LnsListRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * LNS data written through the app's DaoSession on an event database, read back through the
 * relations and selected with the requests the LNS list uses.
 */
@RunWith(RobolectricTestRunner.class)
public class LnsDaoTest {

    /**
     * Opened in setUp for event 42 and ended in tearDown by closing its database.
     */
    private DaoSession mSession;

    @Before
    public void setUp() {
        mSession = Application.getInstance().getDaoSession(42);

        LnsModule module = new LnsModule("m1");
        module.setName("Exhibitors");
        mSession.getLnsModuleDao().insert(module);

        LnsCategory food = new LnsCategory("c1");
        food.setName("Food");
        food.setIdModule("m1");
        food.setColor(0xFF0000);
        LnsCategory wine = new LnsCategory("c2");
        wine.setName("Wine");
        wine.setIdModule("m1");
        // Wine's parent is Food; both the parent relation and the parent category request rely on
        // this link.
        wine.setIdCategoryParent("c1");
        mSession.getLnsCategoryDao().insertInTx(food, wine);

        LnsFieldDescription city = new LnsFieldDescription("fd1");
        city.setName("City");
        city.setIdModule("m1");
        mSession.getLnsFieldDescriptionDao().insert(city);

        insertEntity("e1", "Bakery", "Paris", "c1", new Date(1000L));
        insertEntity("e2", "Cellar", "Lyon", "c2", null);
        // Clearing greenDAO's cached objects makes the tests load fresh ones, so the relations are
        // read from the tables and not from the inserted instances.
        mSession.clear();
    }

    /**
     * Inserts one entity in m1 with markers new and vip, a link row to one category, and a City
     * field holding cityValue. A null start leaves the date empty, as for e2.
     */
    private void insertEntity(String id, String name, String cityValue, String categoryId, Date start) {
        LnsEntity entity = new LnsEntity(id);
        entity.setName(name);
        entity.setIdModule("m1");
        entity.setStartDate(start);
        // Markers are stored with the entity; the read test checks that both survive in their
        // order.
        List<String> markers = new ArrayList<>();
        markers.add("new");
        markers.add("vip");
        entity.setMarkers(markers);
        mSession.getLnsEntityDao().insert(entity);

        // The category is joined through a separate link row, not through a column on the entity.
        ALnsEntityCategory link = new ALnsEntityCategory();
        link.setIdEntity(id);
        link.setIdCategory(categoryId);
        mSession.getALnsEntityCategoryDao().insert(link);

        LnsField field = new LnsField();
        field.setIdEntity(id);
        field.setIdFieldDescription("fd1");
        field.setStringValue(cityValue);
        mSession.getLnsFieldDao().insert(field);
    }

    @After
    public void tearDown() {
        // setUp asks Application for the session again before the next test.
        mSession.getDatabase().close();
    }

    @Test
    public void entityReadBackWithCategoriesFieldsAndModule() {
        LnsEntity entity = mSession.getLnsEntityDao().load("e1");

        assertEquals("Bakery", entity.getName());
        // The date of 1000 ms stored in setUp reads back equal.
        assertEquals(new Date(1000L), entity.getStartDate());
        assertEquals(2, entity.getMarkers().size());
        assertEquals("vip", entity.getMarkers().get(1));
        assertEquals("Exhibitors", entity.getLnsModule().getName());

        // One link row, whose category resolves to Food.
        List<ALnsEntityCategory> links = entity.getALnsEntityCategoryList();
        assertEquals(1, links.size());
        assertEquals("Food", links.get(0).getLnsCategory().getName());

        List<LnsField> fields = entity.getLnsFieldList();
        assertEquals(1, fields.size());
        assertEquals("Paris", fields.get(0).getStringValue());
        assertEquals("City", fields.get(0).getLnsFieldDescription().getName());
        // The relation works both ways: the field leads back to e1.
        assertEquals("e1", fields.get(0).getLnsEntity().getId());

        LnsCategory wine = mSession.getLnsCategoryDao().load("c2");
        // Wine's parent is c1, and c1's children list holds only Wine.
        assertEquals("c1", wine.getCategoryParent().getId());
        assertEquals(1, wine.getCategoryParent().getCategoriesChildren().size());
    }

    @Test
    public void listRequestSelectsByModuleCategoryAndFieldFilter() {
        LnsEntityDao dao = mSession.getLnsEntityDao();

        // No category or filter: both entities of m1.
        LnsListRequest all = new LnsListRequest.RequestBuilder("m1").buildForList();
        assertEquals(2, dao.queryLazy(all.getSQLRequest(), all.getValues()).size());

        // Category c2 picks only e2; c2 has no subcategories, so nothing else joins.
        LnsListRequest byCategory = new LnsListRequest.RequestBuilder("m1").setCategory("c2").buildForList();
        List<LnsEntity> inWine = dao.queryLazy(byCategory.getSQLRequest(), byCategory.getValues());
        assertEquals(1, inWine.size());
        assertEquals("e2", inWine.get(0).getId());

        // A null module leaves out the module condition, and the filter fd1 equal to Paris keeps
        // only e1.
        LnsListRequest byField = new LnsListRequest.RequestBuilder(null).setFilter("fd1", "Paris").buildForList();
        List<LnsEntity> inParis = dao.queryLazy(byField.getSQLRequest(), byField.getValues());
        assertEquals(1, inParis.size());
        assertEquals("e1", inParis.get(0).getId());

        // A null value matches any value of fd1, so both e1 with Paris and e2 with Lyon are
        // counted: 2 rows.
        LnsListRequest anyCity = new LnsListRequest.RequestBuilder(null).setFilter("fd1", null).buildForList();
        Cursor counted = dao.queryCursor(anyCity.getSQLRequest(), anyCity.getValues());
        assertEquals(2, counted.getCount());
        counted.close();

        // An unknown module yields an empty result rather than an error.
        LnsListRequest otherModule = new LnsListRequest.RequestBuilder("m2").buildForList();
        assertTrue(dao.queryLazy(otherModule.getSQLRequest(), otherModule.getValues()).isEmpty());
    }

    @Test
    public void cursorRequestOnParentCategoryIncludesSubcategoriesAndIsReadByCursorHelper() {
        // On the parent c1 the cursor request also takes subcategory Wine, so e1 in Food and e2 in
        // Wine give 2 rows.
        LnsListRequest request = new LnsListRequest.RequestBuilder("m1").setCategory("c1").buildForCursor();
        Cursor cursor = mSession.getDatabase().rawQuery(request.getSQLRequest(), request.getValues());
        try {
            assertEquals(2, cursor.getCount());
            boolean bakeryRead = false;
            while (cursor.moveToNext()) {
                // No row order is assumed, so each row is recognised by its id.
                if ("e1".equals(LnsListCursorHelper.getId(cursor))) {
                    assertEquals("Bakery", LnsListCursorHelper.getName(cursor));
                    assertEquals(new Date(1000L), LnsListCursorHelper.getStartDate(cursor));
                    // e1 has no end date and was never highlighted, so these read as null and
                    // false.
                    assertNull(LnsListCursorHelper.getEndDate(cursor));
                    assertFalse(LnsListCursorHelper.isHighlight(cursor));
                    bakeryRead = true;
                } else {
                    assertEquals("e2", LnsListCursorHelper.getId(cursor));
                    // e2 was inserted with a null start, which comes back null.
                    assertNull(LnsListCursorHelper.getStartDate(cursor));
                }
            }
            // Proves the e1 branch ran at least once.
            assertTrue(bakeryRead);
        } finally {
            // The cursor is closed even when an assertion above fails.
            cursor.close();
        }
    }
}
