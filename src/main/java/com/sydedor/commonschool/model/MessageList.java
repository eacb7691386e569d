/*
 * System message list reply. The outer data is a page object holding the page number, page count
 * and the messages; each message has an id, title, text, time, read flag and custom data.
 */
package com.sydedor.commonschool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表：{code, msg, data:{page, pageCount, data:[...]}}<p>
 */
public class MessageList {
  private Page data;

  public Page getData() {
    return data;
  }

  public static class Page {
    private int page;
    private int pageCount;
    private List<Message> data;

    public int getPage() {
      return page;
    }

    public int getPageCount() {
      return pageCount;
    }

    /** 空收件箱时服务器可能不给列表，按空列表处理 */
    public List<Message> getData() {
      // A null field returns a new empty list on each call, so callers can loop without a null
      // check, but any items added to that list are not kept.
      return data == null ? new ArrayList<Message>() : data;
    }
  }

  public static class Message {
    private String _id;
    private String title;
    private String text;
    private String createTimes;
    private String isRead;
    private String customData;

    public String get_id() {
      return _id;
    }

    public String getTitle() {
      return title;
    }

    public String getText() {
      return text;
    }

    public String getCreateTimes() {
      return createTimes;
    }

    public String getIsRead() {
      return isRead;
    }

    /**
     * The only setter, so the read flag is the one value that can change on a parsed message.
     */
    public void setIsRead(String isRead) {
      this.isRead = isRead;
    }

    /** 推送附带的 JSON 文本：prof_type、argv… */
    public String getCustomData() {
      return customData;
    }
  }
}
