package com.belsaren.activity.data.source.repository;

import static org.junit.Assert.assertEquals;

import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.entity.NewsEntity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer meets the server stand-in: requests reach it and answers parse into entities. */
@RunWith(RobolectricTestRunner.class)
public class NewsRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void newsListIsPagedByStartAndLength() {
        NewsRepository repository = new NewsRepository();
        List<NewsEntity.News> first = repository.getNews(1, 0, 10).toBlocking().single().getAjaxObject();
        List<NewsEntity.News> rest = repository.getNews(1, 10, 10).toBlocking().single().getAjaxObject();

        assertEquals(10, first.size());
        assertEquals("School news 1", first.get(0).getNewsTitle());
        assertEquals(4, first.get(1).getPraise());
        assertEquals(2, rest.size());
        assertEquals("School news 11", rest.get(0).getNewsTitle());
    }
}
