/*
 * Checks genre and latest data end to end against the server the tests run with. DataManager's
 * blocking results are compared with known entries. CacheManager is checked to start empty, to
 * store in the background, and to return what another instance stored.
 */
package com.project.gugu.music.data;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.CategoryListModel;
import com.project.gugu.music.service.entity.CategoryModel;
import com.project.gugu.music.service.entity.RecommendationsModel;
import com.project.gugu.music.service.manager.DataManager;
import com.project.gugu.music.service.presenter.CacheManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Genres and latest data: DataManager and CacheManager called as CategoryFragment,
 * CategoryAlbumFragment and RecommendationsFragment call them.
 */
public class CatalogDataTest extends ServerTest {

    /**
     * The same language and country parameters the app sends; a test adds a page number on top.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("channel_lang", MyApplication.getInstance().currentLanguage);
        map.put("country_code", MyApplication.getInstance().getCountryCode());
        return map;
    }

    private CategoryModel categories() {
        // Blocks until the observable emits; single() throws if it emits no item or more than one.
        return new DataManager(app).getCategory(params(), app.getCountryCode()).toBlocking().single();
    }

    /**
     * Turns each genre into "id name", for example "1 Pop", so whole lists compare as strings.
     */
    private static List<String> genres(CategoryModel model) {
        List<String> names = new ArrayList<>();
        for (CategoryModel.DataBean.Category category : model.getData().getCategories()) {
            names.add(category.getCatId() + " " + category.getCatName());
        }
        return names;
    }

    @Test
    public void genresOfTheCountryTheirPlaylistsAndTheCategoryCache() {
        CategoryModel model = categories();
        List<String> genres = genres(model);
        assertEquals(9, genres.size());
        assertEquals("1 Pop", genres.get(0));
        assertFalse(genres.contains("9 Latino"));
        // The default locale is set to es-MX to see the genre list change, and it is restored in
        // finally so later tests keep the original locale.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "MX"));
            assertTrue(genres(categories()).contains("9 Latino"));
        } finally {
            Locale.setDefault(locale);
        }

        // Genre id 1 is Pop in the list above; its playlists are fetched with the same parameters.
        CategoryListModel pop = new DataManager(app).getCategoryListModel(params(), Integer.valueOf("1")).toBlocking().single();
        List<CategoryListModel.DataBean.CategoryList> playlists = pop.getData().getCategories();
        assertEquals(2, playlists.size());
        assertEquals("Pop Hits Today", playlists.get(0).getPlaylistTitle());
        assertEquals("PLsiPop01", playlists.get(0).getPlaylistId());
        assertEquals("Stand-in Music", playlists.get(0).getPlaylistArtist());

        CacheManager cache = new CacheManager(app);
        // A fresh app state has no cached categories.
        assertNull(cache.getCategoryModel());
        cache.storeCategoryModel(model);
        // The store completes off the calling thread, so the test polls until the value can be
        // read.
        waitFor(() -> cache.getCategoryModel() != null);
        // A new CacheManager reads the same list, so the cache is not held in the instance that
        // stored it.
        assertEquals(genres, genres(new CacheManager(app).getCategoryModel()));
    }

    @Test
    public void latestComesInPagesAndIsCached() {
        Map<String, String> map = params();
        map.put("page", "0");
        // The page number is passed both in the parameters and as the second argument.
        RecommendationsModel first = new DataManager(app).getRecommendationsModel(map, 0).toBlocking().single();
        assertEquals(6, first.getData().getRecommendations().size());
        assertEquals("New This Week", first.getData().getRecommendations().get(0).getPlaylistTitle());
        // hasMore is 1 while more pages follow and 0 on the last page, which is page 2 here.
        assertEquals(1, first.getData().getHasMore());
        map.put("page", "2");
        RecommendationsModel last = new DataManager(app).getRecommendationsModel(map, 2).toBlocking().single();
        assertEquals("PLsiChill01", last.getData().getRecommendations().get(0).getPlaylistId());
        assertEquals(0, last.getData().getHasMore());

        CacheManager cache = new CacheManager(app);
        assertNull(cache.getRecommendationsModel());
        cache.storeRecommendationsModel(first);
        waitFor(() -> cache.getRecommendationsModel() != null);
        assertEquals("New This Week", cache.getRecommendationsModel().getData().getRecommendations().get(0).getPlaylistTitle());
    }
}
