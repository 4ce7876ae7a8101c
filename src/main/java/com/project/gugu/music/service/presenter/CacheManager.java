/*
 * Keeps the latest copy of four fetched models as JSON files in the app cache directory, so they
 * can be shown again without a network call. Each store method turns its model into JSON with Gson
 * and overwrites one fixed file on a new background thread, returning at once. Each getter reads
 * that same file on the calling thread and parses it back with Gson. Failures never reach the
 * caller: writers only log, and getters return null. Because writes are asynchronous, a getter
 * called right after the matching store may still see the older file or no file.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.project.gugu.music.service.entity.CategoryModel;
import com.project.gugu.music.service.entity.HomeScreenModel;
import com.project.gugu.music.service.entity.RecommendationsModel;
import com.project.gugu.music.service.entity.SingerModelNew;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CacheManager {

    /**
     * One file name per model type; a store method and its matching getter must use the same name,
     * or cached data will never be found.
     */
    private static final String FILE_SINGER_DATA = "singers.json";
    private static final String FILE_CATEGORY = "category.json";
    private static final String FILE_HOME_SCREEN_MODEL = "homeScreenModel.json";
    private static final String FILE_RECOMMENDATIONS = "recommendations.json";
    /**
     * Taken from the context once at construction; every read and write goes under this directory.
     */
    private File cacheDir;
    /**
     * Kept only so readJsonFromFile can return null when it is absent.
     */
    private Context context;

    public CacheManager(Context context) {
        this.context = context;
        cacheDir = context.getCacheDir();
    }

    /**
     * Fire-and-forget: each call starts its own thread, and exceptions are logged and swallowed,
     * so the caller cannot tell whether the cache was updated.
     */
    public void storeHomeScreenModel(final HomeScreenModel homeScreenModel){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.d("CacheManager","storeHomeScreenModel start ");
                    // Gson's default output is compact, single-line JSON, so the line-joining in
                    // readJsonFromFile gets back exactly what was written.
                    String json = new Gson().toJson(homeScreenModel);
                    Log.d("CacheManager","storeHomeScreenModel json "+json);
                    File file = new File(cacheDir, FILE_HOME_SCREEN_MODEL);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    // FileWriter without append truncates the file, so only the latest model is
                    // kept; try-with-resources closes the writer, flushing it, even if write
                    // throws.
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                        bw.write(json.toString().trim());
                    }
                    Log.d("CacheManager","storeHomeScreenModel success ");
                }
                catch (Exception e){
                    Log.d("CacheManager","storeHomeScreenModel exception e : "+e.getLocalizedMessage());
                }
            }
        }).start();
    }

    /**
     * Same steps as storeHomeScreenModel, writing the artist model to singers.json.
     */
    public void storeSingerModel(final SingerModelNew singerModel){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.d("CacheManager","storeSingerModel start ");
                    String json = new Gson().toJson(singerModel);
                    Log.d("CacheManager","storeSingerModel json "+json);
                    File file = new File(cacheDir, FILE_SINGER_DATA);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                        bw.write(json.toString().trim());
                    }
                    Log.d("CacheManager","storeSingerModel success ");
                }
                catch (Exception e){
                    Log.d("CacheManager","storeSingerModel exception e : "+e.getLocalizedMessage());
                }
            }
        }).start();
    }

    /**
     * Same steps as storeHomeScreenModel, writing the category model to category.json.
     */
    public void storeCategoryModel(final CategoryModel categoryModel){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.d("CacheManager","storeCategoryModel start ");
                    String json = new Gson().toJson(categoryModel);
                    Log.d("CacheManager","storeCategoryModel json "+json);
                    File file = new File(cacheDir, FILE_CATEGORY);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                        bw.write(json.toString().trim());
                    }
                    Log.d("CacheManager","storeCategoryModel success ");
                }
                catch (Exception e){
                    Log.d("CacheManager","storeCategoryModel exception e : "+e.getLocalizedMessage());
                }
            }
        }).start();
    }

    /**
     * Same steps as storeHomeScreenModel, writing the recommendations model to
     * recommendations.json.
     */
    public void storeRecommendationsModel(final RecommendationsModel recommendationsModel){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.d("CacheManager","storeRecommendationsModel start ");
                    String json = new Gson().toJson(recommendationsModel);
                    Log.d("CacheManager","storeRecommendationsModel json "+json);
                    File file = new File(cacheDir, FILE_RECOMMENDATIONS);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                        bw.write(json.toString().trim());
                    }
                    Log.d("CacheManager","storeRecommendationsModel success ");
                }
                catch (Exception e){
                    Log.d("CacheManager","storeRecommendationsModel exception e : "+e.getLocalizedMessage());
                }
            }
        }).start();
    }

    /**
     * Returns null when the file is missing, when reading fails or when the JSON does not parse
     * into HomeScreenModel, since every exception is caught here.
     */
    public HomeScreenModel getHomeScreenModel(){
        Log.d("CacheManager","getHomeScreenModel ");
        HomeScreenModel homeScreenModel = null;
        try{
            File file = new File(cacheDir, FILE_HOME_SCREEN_MODEL);
            if(file.exists()){
                Log.d("CacheManager","getHomeScreenModel file exists");
                String homeScreenModelStr = readJsonFromFile(file);
                // If readJsonFromFile returned null because context was null, Gson gives null for
                // null input, so the result stays null.
                homeScreenModel = new Gson().fromJson(homeScreenModelStr, HomeScreenModel.class);
            }
            Log.d("CacheManager","getHomeScreenModel homeScreenModel :"+homeScreenModel);
        }
        catch(Exception e){
            e.printStackTrace();
            Log.d("CacheManager","getHomeScreenModel exception :"+e.getLocalizedMessage());
        }
        return homeScreenModel;
    }

    /**
     * Same pattern as getHomeScreenModel, reading singers.json into SingerModelNew, or null when
     * absent or unreadable.
     */
    public SingerModelNew getSingerModel(){
        Log.d("CacheManager","getSinglerModel ");
        SingerModelNew singerModelNew = null;
        try{
            File file = new File(cacheDir, FILE_SINGER_DATA);
            if(file.exists()){
                Log.d("CacheManager","getSinglerModel file exists");
                String singerModelNewStr = readJsonFromFile(file);
                singerModelNew = new Gson().fromJson(singerModelNewStr, SingerModelNew.class);
            }
            Log.d("CacheManager","getSinglerModel homeScreenModel :"+singerModelNew);
        }
        catch(Exception e){
            e.printStackTrace();
            Log.d("CacheManager","getSinglerModel exception :"+e.getLocalizedMessage());
        }
        return singerModelNew;
    }

    /**
     * Same pattern as getHomeScreenModel, reading category.json into CategoryModel, or null on any
     * failure.
     */
    public CategoryModel getCategoryModel(){
        Log.d("CacheManager","getCategoryModel ");
        CategoryModel categoryModel = null;
        try{
            File file = new File(cacheDir, FILE_CATEGORY);
            if(file.exists()){
                Log.d("CacheManager","getCategoryModel file exists");
                String categoryModelStr = readJsonFromFile(file);
                categoryModel = new Gson().fromJson(categoryModelStr, CategoryModel.class);
            }
            Log.d("CacheManager","getCategoryModel success :"+categoryModel);
        }
        catch(Exception e){
            e.printStackTrace();
            Log.d("CacheManager","getCategoryModel exception :"+e.getLocalizedMessage());
        }
        return categoryModel;
    }

    /**
     * Same pattern as getHomeScreenModel, reading recommendations.json into RecommendationsModel,
     * or null on any failure.
     */
    public RecommendationsModel getRecommendationsModel(){
        Log.d("CacheManager","getRecommendationsModel ");
        RecommendationsModel recommendationsModel = null;
        try{
            File file = new File(cacheDir, FILE_RECOMMENDATIONS);
            if(file.exists()){
                Log.d("CacheManager","getRecommendationsModel file exists");
                String recommendationsModelStr = readJsonFromFile(file);
                recommendationsModel = new Gson().fromJson(recommendationsModelStr, RecommendationsModel.class);
            }
            Log.d("CacheManager","getRecommendationsModel success :"+recommendationsModel);
        }
        catch(Exception e){
            e.printStackTrace();
            Log.d("CacheManager","getRecommendationsModel exception :"+e.getLocalizedMessage());
        }
        return recommendationsModel;
    }

    /**
     * Decodes the file as UTF-8 and joins its lines; readLine drops the line endings, so a file
     * holding "{" and "}" on two lines comes back as "{}". Returns null at once when context is
     * null, even though the file path does not depend on it.
     */
    private String readJsonFromFile(File file) throws IOException {
        if (context == null)
            return null;
        StringBuffer stringBuffer = new StringBuffer();
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;

        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("CacheManager","IOException1 for file :"+e.getLocalizedMessage());
            // Rethrown after logging so the calling getter's catch turns the failure into a null
            // result.
            throw e;
        }
        finally {
            // Both readers are closed in finally, even after a read failure; a failure while
            // closing is also rethrown to the getter.
            if (reader!=null){
                try {
                    reader.close();
                }
                catch (IOException e){
                    Log.d("CacheManager","IOException2 for file :"+e.getLocalizedMessage());
                    throw e;
                }
            }

            if (bufferedReader!=null){
                try {
                    bufferedReader.close();
                }
                catch (IOException e){
                    Log.d("CacheManager","IOException3 for file :"+e.getLocalizedMessage());
                    throw e;
                }
            }
        }
    }
}
