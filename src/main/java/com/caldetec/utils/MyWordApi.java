/*
 * Looks up a word's definitions and pronunciation audio through the Wordnik v4 word endpoint,
 * trying three source dictionaries in turn. Each public lookup builds a request URI, fetches it
 * with doGet, and turns the response into an Array of Definition or AudioFile objects through the
 * shared Json instance. A failed attempt moves on to the next word form or dictionary. When every
 * remote attempt fails, definitions fall back to a built-in entry.
 */
package com.caldetec.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.caldetec.wordnik.AudioFile;
import com.caldetec.wordnik.Definition;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class MyWordApi {
    protected static final String WORD_ENDPOINT = "https://api.wordnik.com/v4/word.json";
    /**
     * Source dictionaries in the order they are tried; attempt number n uses dic[n/2], so the
     * length of this array sets how many attempts the lookups make.
     */
    protected static final String[] dic = new String[]{"wiktionary","wordnet","gcide"};

    // Encoded API key (placeholder)
    static int[] encodedKey= new int[]
            {0};

    public static int getConnTimeout()
    {
        // These are milliseconds, as HttpURLConnection expects: 10 s to connect, and 30 s to read
        // in getReadTimeout.
        return 10000;
    }
    public static int getReadTimeout()
    {
        return 30000;
    }
    static Json json = new Json();
    public static Array<Definition> getDefinitions(String word) throws Exception{
        return getDefinitions(word,0);
    }
    public static Array<AudioFile> getAudioFiles(String word)throws Exception{
        return getAudioFiles(word,0);
    }
    static {
        // Unknown JSON fields are skipped, so response properties that have no matching field in
        // Definition or AudioFile do not make parsing fail.
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
    }
    public static String getChMeaning(String word){
        return "";
    }
    /**
     * Attempt n (0 to 5) uses the lowercase word when n is even and the StringUtils.wordFormat
     * form when n is odd, against dic[n/2]; for example, n = 3 queries the formatted word in
     * wordnet. Any exception, including a parse failure, moves on to n + 1, and after n = 5 the
     * local fallback is returned. A null result from buildDefinitions is returned as it is,
     * without a retry.
     */
    public static Array<Definition> getDefinitions(String word,int n) throws Exception
    {
        if(word == null || word.isEmpty())
        {
            throw new Exception("Cannot look up definitions for an empty word.");
        }
        String w1 = word.toLowerCase();
        String w2 = StringUtils.wordFormat(word);
        try{
            if(n % 2 == 0)
                return buildDefinitions(doGet(buildUri(w1,n/2)));
            else return buildDefinitions(doGet(buildUri(w2,n/2)));
        }catch(Exception e) {
            if(n + 1 >= dic.length*2)
                return buildLocalDefinition(w1);
            else
            return getDefinitions(word,n + 1);
        }
    }
    public static Array<AudioFile> getAudioFiles(String word,int n)throws Exception
    {
        if(word==null || word.isEmpty())
        {
            throw new Exception("Cannot look up definitions for an empty word.");
        }
        String w1 = word.toLowerCase();
        String w2 = StringUtils.wordFormat(word);
        try{
            if(n % 2 == 0)
                return buildAudioFiles(doGet(buildAudioUri(w1,n/2)));
            else return buildAudioFiles(doGet(buildAudioUri(w2,n/2)));
        }catch(Exception e) {
            // Unlike definitions, audio has no local fallback, so the result is null after the
            // sixth failed attempt.
            if(n + 1 >= dic.length*2)
                return null;
            else
                return getAudioFiles(word,n + 1);
        }
    }
    public static void main(String[] args) throws Exception{
        Array<AudioFile> afs = getAudioFiles("crop");
        for(AudioFile af:afs){
            System.out.println(af.getFileUrl());
        }
    }
    /**
     * Splitting the URL and rebuilding it with the multi-argument URI constructor quotes
     * characters that are illegal in a URI, such as spaces in the word, before the connection is
     * opened.
     */
    public static URL parseUrl(String new_uri) throws Exception{
        URL oldUrl = new URL(new_uri);
        URI uri = new URI(oldUrl.getProtocol(), oldUrl.getAuthority(), oldUrl.getPath(), oldUrl.getQuery(), oldUrl.getRef());
        return uri.toURL();
    }
    public static String doGet(String uri)throws Exception
    {
        if(uri == null || uri.trim().isEmpty())
        {
            throw new Exception("Parameter uri cannot be null or empty.");
        }
        // Only absolute http or https URIs are accepted; anything else fails before a connection
        // is made.
        if(!(uri.startsWith("http://") || uri.startsWith("https://")))
        {
            throw new Exception("Parameter uri must start with http:// or https://");
        }
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) parseUrl(uri).openConnection();
            conn.setConnectTimeout(getConnTimeout());
            conn.setReadTimeout(getReadTimeout());
            // getInputStream throws on HTTP error statuses such as 404, which lands in the catch
            // and is rethrown, so the callers' retry logic treats those replies as failed
            // attempts.
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;

            //Grab the response
            while ((inputLine = in.readLine()) != null)
            {
                sb.append(inputLine+"/n");
            }

            conn.getInputStream().close();
            conn.disconnect();
        }
        catch(Exception e){
            if(conn != null)
            {
                conn.getInputStream().close();
                conn.disconnect();
            }
            throw new Exception("Error getting a response from the server.",e);
        }
        return sb.toString();
    }
    public static Array<AudioFile> buildAudioFiles(String jsonString){
        if(jsonString == null || jsonString.isEmpty() )
            return null;
        // StringUtils.getBracketPos fills arr1 and arr2 with start and end offsets into the
        // processed text and returns how many it found, or -1; each span, with its end offset
        // inclusive, is parsed as one AudioFile.
        String s2 = StringUtils.dealBracket(jsonString,"<",">");
        int [] arr1 = new int[s2.length()/2];
        int [] arr2 = new int[s2.length()/2];
        int re = StringUtils.getBracketPos(s2,arr1,arr2);
        if(re == -1)
            return null;
        Array<AudioFile> res = new Array<AudioFile>();
        for(int i = 0; i < re; i++)
        {
            AudioFile audioFile=json.fromJson(AudioFile.class,s2.substring(arr1[i],arr2[i]+1));
            res.add(audioFile);
        }
        return res;
    }
    /**
     * The value decoded from encodedKey is appended as the api_key query parameter; n must be a
     * valid index into dic.
     */
    public static String buildAudioUri(String word,int n)
    {
        String wordString = word.trim();

        return WORD_ENDPOINT + "/" + wordString + "/audio?sourceDictionaries=" +
                dic[n]+ "&api_key=" + coder.decode(encodedKey);
    }
    public static Array<Definition> buildDefinitions(String jsonString){
        if(jsonString==null || jsonString.isEmpty() )
            return null;
        // Same span extraction as in buildAudioFiles, with each span parsed into a Definition.
        String s2 = StringUtils.dealBracket(jsonString,"<",">");
        int [] arr1 = new int[s2.length()/2];
        int [] arr2 = new int[s2.length()/2];
        int re=StringUtils.getBracketPos(s2,arr1,arr2);
        if(re == -1)
            return null;
        Array<Definition> res = new Array<>();
        for(int i=0;i<re;i++)
        {
            Definition definition=json.fromJson(Definition.class,s2.substring(arr1[i],arr2[i]+1));
            res.add(definition);
        }
        return res;
    }
    public static Array<Definition> buildLocalDefinition(String word)
    {
        // Only "toro" has an offline entry; getDefinitions passes the lowercased word, so any
        // casing matches, and every other word yields null.
        if(word.equals("toro"))
        {
            Array<Definition> arr = new Array<Definition>();
            Definition re = new Definition();
            re.setPartOfSpeech("noun");
            re.setText("Rapanea salicina, a species of shrub or small tree native to New Zealand.");
            arr.add(re);
            re = new Definition();
            re.setPartOfSpeech("noun");
            re.setText("A traditional Japanese lantern.");
            arr.add(re);
            return arr;
        }
        return null;
    }
    public static String buildUri(String word,int n)
    {
        String wordString = word.trim();

        return WORD_ENDPOINT + "/" + wordString + "/definitions?sourceDictionaries=" +
                dic[n]+ "&api_key=" + coder.decode(encodedKey);
    }
    public static void test(String s){
        Array<Definition> arr= MyWordApi.buildDefinitions(s);
        if(arr!=null)
        {
            for(Definition d:arr){
                d.getPartOfSpeech();
                d.getText();
            }
        }
    }

}
