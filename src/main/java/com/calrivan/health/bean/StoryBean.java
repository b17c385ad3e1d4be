/*
 * A stories response built on NovateResponseBody: a date plus two lists. Regular stories each hold
 * a list of image strings, while top stories hold a single image string.
 */
package com.calrivan.health.bean;

import com.tamic.novate.response.NovateResponseBody;

import java.util.List;

public class StoryBean extends NovateResponseBody {

    public String date;

    public List<StoriesBean> stories;

    public List<TopStoriesBean> top_stories;

    public static class StoriesBean {
        public String title;
        public String ga_prefix;
        public int type;
        public int id;
        public List<String> images;
    }

    public static class TopStoriesBean {
        public String image;
        public int type;
        public int id;
        public String ga_prefix;
        public String title;
    }
}
