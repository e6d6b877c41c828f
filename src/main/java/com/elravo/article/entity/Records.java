/*
 * greenDAO entity for one row of the RECORDS table. The nine-argument constructor takes its fields
 * in column order, which RecordsDao.readEntity relies on. The empty constructor lets a record be
 * built through setters before it is inserted. id stays null until the insert, when RecordsDao
 * writes the new row id back; modify is stored as epoch milliseconds and flag as 1 or 0.
 */
package com.elravo.article.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * 本地文章记录（表 RECORDS）。
 * aid：导出时的时间戳标识；videoId：云端记录编号（草稿为 "temp"）；key：分享链接；
 * localPath：导出的 html / Word 文件；flag：Word 文档是否已生成。
 */
@Entity
public class Records {

    /**
     * A boxed Long, so that null can mean the record is not yet inserted. RecordsDao.hasKey checks
     * exactly this, and binding a null id lets SQLite pick the next value.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long aid;
    private String title;
    private String content;
    private String videoId;
    private String key;
    private String localPath;
    /**
     * Nullable: a null modify is stored as NULL and read back as null, not as a Date of 0 ms.
     */
    private Date modify;
    private boolean flag;

    public Records(Long id, Long aid, String title, String content, String videoId, String key,
                   String localPath, Date modify, boolean flag) {
        this.id = id;
        this.aid = aid;
        this.title = title;
        this.content = content;
        this.videoId = videoId;
        this.key = key;
        this.localPath = localPath;
        this.modify = modify;
        this.flag = flag;
    }

    public Records() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAid() {
        return this.aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Date getModify() {
        return this.modify;
    }

    public void setModify(Date modify) {
        this.modify = modify;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
