/*
 * Turns JSON feed responses into lists of playlist and movie items, and fills in each movie's
 * thumbnail bitmap through a database-backed file cache. get_gdata reads the total result count on
 * page 1 and stores the page count in a static field that getTotalPage exposes. com_get_image maps
 * each thumbnail URL to an ImageCacheDB row id and uses that id as the cached file name. It reads
 * the file when it is present and downloads and saves it when it is not. com_deleteDb clears old
 * cache rows together with their files. The TM_VAL, TYP_NEXT and total-page values are static, so
 * every instance shares them.
 */
package com.lannolix.fw;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;

import com.lannolix.app.play.ItemMovie;
import com.lannolix.app.play.ItemPlayList;
import com.lannolix.app.play.db.ImageCacheDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComFunc2 {
	private static final String TAG="ComFunc2";

    private static String m_TM_VAL = "";
    private static String m_TYP_NEXT = "";

    static String m_Format01 = "1";
    static String m_Format06 = "6";

    static String m_Relate_Rel = "http://gdata.youtube.com/schemas/2007#video.related";
    private static int m_TotalPage = 0;

    private static AppConst  m_Const = new AppConst();

    private Activity m_Activity;
    private ComUtil m_Util = new ComUtil();
    private HttpUtil m_Http = new HttpUtil();
    private StringUtil m_String = new StringUtil();

    public ArrayList<ItemPlayList> parse_plist(String s_res)  throws Exception  {
        ArrayList<ItemPlayList> ret = new ArrayList<ItemPlayList>();

        try {
            JSONObject  jsons = new JSONObject(s_res);
            JSONObject  jsonObj = jsons.getJSONObject("feed");

            JSONArray dim=jsonObj.getJSONArray("entry") ;
            // A bad entry is logged and skipped, so the list can be shorter than the entry array.
            // A missing feed or entry array is rethrown to the caller instead.
            for(int j = 0; j < dim.length(); j++) {
                try {
                    ItemPlayList item= new ItemPlayList();

                    JSONObject  obj = dim.getJSONObject(j);
                    JSONObject  o_id = obj.getJSONObject("id");
                    // This id value is read but not stored; the item's id comes from
                    // yt$playlistId.
                    String s_pid1=o_id.getString("$t");

                    JSONObject o_pid = obj.getJSONObject("yt$playlistId");
                    String s_pid=o_pid.getString("$t");

                    JSONObject o_tit = obj.getJSONObject("title");
                    String s_tit=o_tit.getString("$t");

                    item.setId(s_pid);
                    item.setTitle(s_tit);
                    ret.add(item);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return ret;
    }

	public ArrayList<ItemMovie>  get_gdata(String s_res, int i_page)  throws Exception {
		ArrayList<ItemMovie> ret = new ArrayList<ItemMovie>();

		try {
			JSONObject  jsons = new JSONObject(s_res);   
			JSONObject  jsonObj = jsons.getJSONObject("feed");
			JSONObject o_tota=jsonObj.getJSONObject("openSearch$totalResults");
			String s_tota=o_tota.getString("$t");
			// The page count is recomputed only for the first page; a number that fails to parse
			// leaves the earlier page count in place.
			if(i_page == 1 && s_tota != null && s_tota.length() > 0){
				int i_tota=0;
                try {
                    i_tota = Integer.parseInt(s_tota);
                    m_TotalPage = com_getTotal(i_tota);
                }catch(Exception e){
                }
			}
			
			JSONArray dim=jsonObj.getJSONArray("entry") ;
			
			for(int j = 0; j < dim.length(); j++) {
                try {
					 String s_thum = "";
                    ItemMovie  item= new ItemMovie();

                    JSONObject  obj = dim.getJSONObject(j);
                    JSONObject  o_id = obj.getJSONObject("id");
                    String s_id=o_id.getString("$t");

                    JSONObject o_tit = obj.getJSONObject("title");
                    String s_tit=o_tit.getString("$t");

                    JSONObject o_date = obj.getJSONObject("published");
                    String s_date=o_date.getString("$t");

                    JSONArray d_link = obj.getJSONArray("link");
                    String s_relate = "";
                    // If more than one link carries the related rel, the last one wins; with none
                    // the value stays empty.
                    for(int n = 0; n < d_link.length(); n++) {
                        JSONObject  o_link = d_link.getJSONObject(n);
                        String s_rel = o_link.getString("rel");
                        if (s_rel.equals(m_Relate_Rel) ){
                            s_relate = o_link.getString("href");
                        }
                    }

                    JSONArray d_author = obj.getJSONArray("author");
                    String s_author = "";
                    // Only the last author's name is kept.
                    for(int m = 0; m < d_author.length(); m++) {
                        JSONObject  o_author = d_author.getJSONObject(m);
                        JSONObject  o_name = o_author.getJSONObject("name");
                        s_author = o_name.getString("$t");
                    }

					JSONObject o_mediaGrp = obj.getJSONObject("media$group");
					JSONArray d_cont = o_mediaGrp.getJSONArray("media$content");
                    String s_rtp_url = "";
                    String s_rtp_url_06 = "";
                    // Each media URL is sorted by its yt$format, and a later URL of the same
                    // format overwrites an earlier one.
                    for(int k = 0; k < d_cont.length(); k++) {
                        JSONObject  o_cont_url = d_cont.getJSONObject(k);
                        String s_bf_url = o_cont_url.getString("url");

                        String s_fmt=o_cont_url.getString("yt$format");
                        if( s_fmt.equals(m_Format01) ){
                            s_rtp_url = s_bf_url;
                        }else if( s_fmt.equals(m_Format06) ){
                            s_rtp_url_06 = s_bf_url;
                        }
                    }
                    JSONArray d_thumb = o_mediaGrp.getJSONArray("media$thumbnail");
					//  120
					s_thum = get_thumb(d_thumb);
					
					item.setId(s_id);
					item.setTitle(s_tit);
                    item.setPubDate(s_date);
					
					item.setAuthor(s_author);

                    // The format 6 URL is preferred, and the code falls back to format 1, which
                    // may be an empty string.
                    if(s_rtp_url_06.length() > 0){
                        item.setUrl_img_mv(s_rtp_url_06);
                    }else{
                        item.setUrl_img_mv(s_rtp_url);
                    }
					item.setUrl_img_t(s_thum);

                    item.setUrl_img_relate(s_relate);

					ret.add(item);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}
	/**
	 * Returns the URL of the first thumbnail whose width is "120"; otherwise it returns the last
	 * thumbnail's URL, or "" for an empty array.
	 */
	String get_thumb(JSONArray dat)  throws Exception {
		String ret = "";
		try {
			for(int k = 0; k < dat.length(); k++) {
				JSONObject  o_thumb_url = dat.getJSONObject(k);
				ret = o_thumb_url.getString("url");
				String s_width =o_thumb_url.getString("width");
				if (s_width.equals("120") ) {
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}
	
	public  ArrayList<ItemMovie> com_get_image(ArrayList<ItemMovie> lst, Activity ac, String s_base)  throws Exception  {
        try {
		 ImageCacheDB db = ImageCacheDB.getInstance(ac);
		 Cursor c;
         long id=0;
		 for(int i=0; i < lst.size() ; i++) {
           ItemMovie item = lst.get(i);
		   // The thumbnail URL is the cache key, so the same URL always maps to the same row id
		   // and file name.
		   String s_url = item.getUrl_img_t().toString();
 
		   c = db.existsFile(s_url);
		   if (!c.moveToFirst()) {
		        id = db.insert(s_url);
		   }else{
		      // If several rows share the URL, the id of the last row is used.
		      do {
			      id = c.getLong( c.getColumnIndex("_id") );
		      }while(c.moveToNext());
		   }
		   c.close();
          String s_id = String.valueOf(id) ; 
          // The cached file path is the base path followed by the row id, for example base + "42".
          String s_fnm_dir = s_base + s_id;
		  if (!m_Util.com_chkImageList(s_fnm_dir) ){
             try{
			   // A download or decode failure is logged and leaves this item without a bitmap, but
			   // the loop goes on to the next item.
			   byte[] w = m_Http.getBmpFromURL( s_url );
			   Bitmap bmp = BitmapFactory.decodeByteArray(w, 0,  w.length);

			   item.setImage_file(bmp);			    
			   
               // The file is saved under the bare id, so s_base has to point at the directory this
               // save uses for the earlier existence check to find it.
               if(! m_Util.com_saveFile2SD(ac, s_id, w) ) {
                  Log.e( TAG, "NG-save");
               }
			 }catch (Exception e) {
               e.printStackTrace();
            }
		  }else{			 
			  Bitmap bmp = m_Util.com_readBmp(s_fnm_dir) ;
              item.setImage_file(bmp);
		  }
          // This update runs for every item, whether its image was read from the file or
          // downloaded.
          db.update(id, s_id, "");
		 }
        }catch (Exception e) {
            throw e;
        }
	   return lst;	 			
	}

	/**
	 * Rounds the division up to give whole pages. For example, with a page size of 20, 45 results
	 * give 2 full pages with 5 left over, so the result is 3. A page size of 0 would throw an
	 * ArithmeticException, which is rethrown.
	 */
	public int com_getTotal(int i_num) throws Exception {
	  int ret = 0;
      int i_d2=0;
      int i_div=0;
	  try {
		 i_div = i_num / m_Const.NUM_FM001_PAGE_One;
		 i_d2 = i_num % m_Const.NUM_FM001_PAGE_One;
    } catch (Exception e) {
          throw e;
    }
    if( i_d2 > 0 ){
		i_div++; 
	}
	ret=i_div;
	return ret;  
	}
	
	public void com_deleteDb(Activity ac)  throws Exception{
    try {
        ImageCacheDB db = ImageCacheDB.getInstance(ac);
        Cursor c = db.find_oldCache();
        // Each old cache row's file is deleted before its row. A failure on one row is logged and
        // does not stop the loop over the rest.
        if (c.moveToFirst()) {
            do {
                String filename = c.getString(c.getColumnIndex("fileName"));
                long l_id = c.getLong 	( c.getColumnIndex("_id") );
                try {
                    ac.deleteFile(filename);
                    db.delete(l_id);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
	 }catch (Exception e) {
        throw e;
    }	
    }

    public int getPixels(Activity ac, final int dipValue) {
      Resources r = ac.getResources();
      // Scales the dp value by the display density; the int cast truncates the fraction.
      int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
      return px;
    }

    public static String getTM_VAL(){
        return m_TM_VAL;
    }
    public static void setTM_VAL(String src){
        m_TM_VAL = src;
    }
    public static String getTYP_NEXT(){
        return m_TYP_NEXT;
    }
    public static void setTYP_NEXT(String src){
        m_TYP_NEXT = src;
    }

    public static int getTotalPage(){
        return m_TotalPage;
    }
    public static void setTotalPage(int src){
        m_TotalPage = src;
    }

}
