package com.vr2.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vr2.AppContext;
import com.vr2.activity.item.SearchItem;
import com.vr2.store.dao.ArticleSearchManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleSearchStoreTest {

	@Test
	public void searchWordsAreStoredOnceThroughTheProvider() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AppContext);
		ArticleSearchManager manager = ArticleSearchManager.getInstance();
		manager.saveArticleSearch(app, "VR");
		manager.saveArticleSearch(app, "AR");
		manager.saveArticleSearch(app, "VR");
		List<SearchItem> words = manager.queryArticleSearch(app);
		assertEquals(2, words.size());
		assertEquals("VR", words.get(0).text);
		assertEquals("AR", words.get(1).text);
	}
}
