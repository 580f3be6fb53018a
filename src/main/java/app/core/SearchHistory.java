/*
 * Keeps search keywords newest first as one semicolon-joined string in the user-data preferences.
 */
package app.core;

public class SearchHistory {

    public void cacheKeywords(String key){
        // Puts key first, then the older entries minus any equal to it, so caching b over a;b;
        // stores b;a;.
        String[] keyWords = getKeywords();
        StringBuilder keyWordsStr = new StringBuilder();
        keyWordsStr.append(key).append(";");
        for (int i=0;i<keyWords.length;i++){
            if (!key.equals(keyWords[i]))//去重
                keyWordsStr.append(keyWords[i]).append(";");
        }
        PrefsHelper.putString("file_user_data","search_history",keyWordsStr.toString());
    }

    public String[] getKeywords(){
        String space = ";";
        String keyWordsStr = PrefsHelper.getString("file_user_data","search_history","");
        // An empty stored string splits into one empty element, not an empty array.
        return keyWordsStr.split(space);
    }

    public void clearKeywords(){
        PrefsHelper.remove("file_user_data","search_history");
    }

}
