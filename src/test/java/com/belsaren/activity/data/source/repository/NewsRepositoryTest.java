package com.belsaren.activity.data.source.repository;

import static org.junit.Assert.assertEquals;

import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.server.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The data layer meets the server stand-in: requests reach it and answers parse into entities. */
public class NewsRepositoryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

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
