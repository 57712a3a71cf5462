/*
 * Downloads up to six images over HTTP and stores each successful one in an ImageStore record
 * named recimg plus its index. run walks the URL array given to the first constructor and calls
 * getImageFromUrl for each entry; that method opens the connection, reads the body into a byte
 * buffer and decodes it as an Image. The quit and serveroff flags are shared across calls, so
 * after one failed connection every later call returns null without connecting.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class imgSaving implements Runnable {

	ImageStore IS=new ImageStore();
	 /**
	  * Set after any failed open; while it is true, getImageFromUrl skips all network work.
	  */
	 boolean quit=false;
	 boolean serveroff=false;
	 long len = 0;
     int ch = 0;
     Image img1;
     String str;
	 String url1[];//Url array to download imge from this array image is storing int down_image[]
	 Image down_image[]=new Image[7];
	 DrawImage di;
    
	 public imgSaving(String url[])
	    {   
		 
		 url1=url;
		 
	    }
	 imgSaving(DrawImage g)
		{   
		
		 di=g;
		}
	 
	 public void run()
	    {   
		 // Covers indexes 0 to 5 only; a failed or undecodable download leaves its slot null, and
		 // nothing is saved for it.
		 for(int i=0;i<6;i++)
		 {
				try{
					
					down_image[i]=getImageFromUrl(url1[i]);
					
					}
					catch(Exception e){
					}
		 		if(down_image[i] != null)
		 		{
		 			IS.saveRMSImage("recimg"+i,down_image[i]);
		 			
		 		} 
		 }
		
	    }
	
	 
	    public Image getImageFromUrl(String url) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			StringBuffer b = new StringBuffer();
			InputStream is = null;
			HttpConnection c = null;
			img1=null;
			if (!quit) {
				try {
					c = (HttpConnection) Connector.open(url);
					is = c.openInputStream();
					
				} catch (Exception e) {
					serveroff = true;
					quit=true;
					
					try {
						if (c != null)
							c.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					System.out.println("server not working");
				}
						if(!serveroff){
						
						try {
						len = c.getLength();
												
						c.getResponseCode();
						
						} 
						catch (IOException ex) {
						
						ex.printStackTrace();
						
						}
					}
						// getLength returns -1 when the server sends no length, and then the body
						// is read until the end of the stream instead.
						if(len!=-1)
						{
						for (int i = 0; i < len; i++) {
						try {
						if ((ch = is.read()) != -1) 
						{
						output.write(ch);
						
						b.append((char) ch);
						
						}
						
						} catch (IOException ex) {
						ex.printStackTrace();
						}
						} // for loop ends here
						}// end of len!=-1....
						
						else
						{
						try {
						while ((ch = is.read()) != -1)
						{
						len = is.available();
						System.out.println("Length of data is +len in else "
						+ len);
						
						output.write(ch);
						b.append((char) ch);
						}
						
						} catch (IOException ex) {
						ex.printStackTrace();
						}
						}
						try{
							str=b.toString();
							
							// A decoding failure is swallowed, which leaves img1 null.
							img1=Image.createImage(output.toByteArray(),0,output.size());
							}
							catch(Exception e){}
						try {
							if (is != null)
								is.close();
							if (c != null)
								c.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
			}//if(quit==false) ends
			return img1;
			}


	
}
