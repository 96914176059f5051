/*
 * Represents a news item as a NewsModel subclass, parsed from JSON or rebuilt from the result of
 * getNews(id). Parsing fills per-language name and content maps from infos and an image id to link
 * map from images, then adds the item through addNews only if its id is new. Unlike District and
 * Hotel, an existing item is never updated here.
 */
package com.alnefen.had.unit;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alnefen.had.models.NewsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends NewsModel {
    private int id;
    private ArrayMap<String, String> nameMap;
    private ArrayMap<String, String> contentMap;
    private ArrayMap<Integer, String> imageMap;
    private String createTime;
    private String updateTime;
    private String fileType;

    public String getContentByLang(String lang) {
        return this.contentMap.getOrDefault(lang, null);
    }

    public String getNameByLang(String lang) {
        return this.nameMap.getOrDefault(lang, null);
    }



    /**
     * Passes the result of getNews(id) to another constructor and copies its fields, sharing its
     * maps rather than copying them.
     */
    public News (Context context,int id) {
        super(context);
        News news = new News(context,getNews(id));
        this.id = news.getId();
        this.createTime = news.getCreateTime();
        this.updateTime = news.getUpdateTime();
        this.fileType = news.getFileType();
        this.imageMap = news.getImageMap();
        this.nameMap = news.getNameMap();
        this.contentMap = news.getContentMap();
    }

    public News(Context context, JSONObject jsonObject) {
        super(context);
        /* construct objective intialize */
        this.nameMap = new ArrayMap<String, String>();
        this.contentMap = new ArrayMap<>();
        this.imageMap = new ArrayMap<>();


        try {
            this.id = Integer.parseInt(jsonObject.getString("id"));
            this.createTime = jsonObject.getString("news_date");
            this.updateTime = jsonObject.getString("update_time");
            this.fileType = jsonObject.getString("link");
            /* get JSON infos array to set fields */
            JSONArray jsonInfoArray = jsonObject.getJSONArray("infos");
            JSONArray jsonImageArray = jsonObject.getJSONArray("images");

            // Both arrays are fetched before either loop, so a missing images key stops parsing
            // before any name or content is read.
            for (int i = 0; i < jsonInfoArray.length();i++) {
                JSONObject tmp = jsonInfoArray.getJSONObject(i);
                String lang = tmp.getString("lang");
                String name = tmp.getString("name");
                String content = tmp.getString("content");
                nameMap.put(lang,name);
                contentMap.put(lang,content);
            }
            // A repeated image id keeps only the last pic_path.
            for (int i = 0 ; i < jsonImageArray.length(); i++) {
                JSONObject tmp = jsonImageArray.getJSONObject(i);
                int id = Integer.parseInt(tmp.getString("id"));
                String picPath = tmp.getString("pic_path");
                this.imageMap.put(id,picPath);
            }
            /* add this model to DB */
            if (!this.isExist(this.id)) {
                addNews( this.id , this.createTime , this.updateTime , this.fileType , this.imageMap, this.nameMap, this.contentMap );
            }


        }  catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayMap<String, String> getContentMap() {
        return contentMap;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
    }

    /**
     * For images with ids 9 and 3 the list is the link for 3 then the link for 9, since ArrayMap
     * keeps keys ordered by hash and an Integer's hash is its value.
     */
    public ArrayList<String> getImageLinkArrayList() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String link : this.imageMap.values()) {
            arrayList.add(link);
        }

        return arrayList;
    }

    public ArrayMap<Integer, String> getImageMap() {
        return imageMap;
    }

    public ArrayMap<String, String> getNameMap() {
        return nameMap;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
