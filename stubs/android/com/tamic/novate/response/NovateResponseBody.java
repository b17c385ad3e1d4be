// Stand-in for Novate's NovateResponseBody: only the superclass of the unused bean.StoryBean.
package com.tamic.novate.response;

public class NovateResponseBody {
}
