/*
 * Fetches a URL over HTTP on a background thread and hands the result to the DrawImage canvas.
 * CreateConnection resets the result fields, records the URL and request type, and starts a
 * ConnectionThread. The thread reads the whole body, then passes it as text to canvas.fetchdata
 * for types 1 and 2 (type 2 also starts image downloads), or writes the raw bytes to a file for
 * other types. The thread reports back only through shared fields: it clears canvas.connecting,
 * sets canvas.currentState to DrawImage.STATE_ERROR on failure, and updates quit, serveroff,
 * retry, Threadstarted and conn_over here.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public class Connectionclass  {
    String url;
   
    boolean nextscreen=false;
    String str;
    private static Connectionclass cc;
    int type;
    boolean serveroff=false;
    boolean Threadstarted=false;
    DrawImage canvas;
    Timer timer=new Timer();
    boolean retry=false;
    int count=0;
    /**
     * The thread fetches only while quit is false. It is set true once data arrives or on failure,
     * and CreateConnection does not clear it.
     */
    boolean quit=false;
    /**
     * Starts at 1 and grows by one each time a connection thread reaches the end of run.
     */
    int conn_over=1;
    imgSaving imageSaving;
    
    Connectionclass (DrawImage canvas)
    {
        this.canvas=canvas;
       
    }

    /**
     * Returns as soon as the thread starts, so str and the flags are filled in later by that
     * thread.
     */
    public void CreateConnection (String url,int type)
    {
            nextscreen=false;
            serveroff=false;
            str=null;
            this.url=url;
            chooseconnection(type);
    }
    
    private void chooseconnection(int type) {
        this.type=type;
            getDataFromUrl(url);
        } 
    
    
      private  void getDataFromUrl(String url) {
            new ConnectionThread(this).start();
  }    
    
     static class ConnectionThread extends Thread{
        private final Connectionclass cc;

        ConnectionThread(Connectionclass cc) {
            this.cc = cc;
        }
    
        public void run()
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
           
      // retry is cleared here and set again only by an IOException while count is below 3.
      cc.retry=false;
     cc.Threadstarted=true;
            InputStream is=null;
            HttpConnection c=null;
            StringBuffer b=null;
            if(!cc.quit)
            {

            try
            {
                b= new StringBuffer();

                long len=0;
                int ch=0;
                try
                {
                    // A failed open is ignored; c stays null, so openInputStream below throws and
                    // takes the error path.
                    c=(HttpConnection) Connector.open(cc.url);
                }
                catch(Exception ex)
                {
                }
                try
                {
                    is=c.openInputStream();
                }
                catch (Exception ex)
                { 
                // With no stream, serveroff makes the check below skip reading, and the canvas
                // goes to the error state.
                cc.serveroff=true;
                cc.quit=true;
                cc.canvas.connecting=false;
                cc.canvas.currentState=DrawImage.STATE_ERROR;
                }
                if (!cc.serveroff)
                {

                        len=c.getLength();
                    
                    c.getResponseCode();

                    // With no length given, this branch reads until end of stream into both output
                    // and b.
                    if (len == -1) {
			while ((ch = is.read()) != -1) {
                            
                            len = is.available();
			    output.write(ch);
			    // Each byte becomes one char, so multi-byte text is not decoded.
			    b.append((char) ch);
			}
                    }
                    else 
                    {
			// With a known length exactly len reads are made; a stream that ends early just stops
			// adding bytes.
			for (int i = 0; i < len; i++) {
			    if ((ch = is.read()) != -1) {
                                 output.write(ch);
			         b.append((char) ch);
			    }
			}
                    }
                    
		try {

                    // Types 1 and 2 pass the text to canvas.fetchdata, and type 2 also starts the
                    // image download. Any other type writes the raw bytes to DrawImage.PATH plus
                    // DrawImage.partName.
                    if(cc.type==1 || cc.type==2){
                        cc.str=b.toString();
                    datareceived(cc.str,cc.type);
                    if(cc.type==2)
                    {
                        try
                        {
                        // canvas.img is passed as the list of image URLs; any exception from
                        // starting the download is ignored.
                        cc.getImages(cc.canvas.img);
                        }
                        catch (Exception e)
                    {}
                           
                    }
                    }
	
                    else {
     FileConnection file = null;  
                       // If no file roots are reported, nextElement throws and the outer catch
                       // puts the canvas in the error state.
                       Enumeration drives=FileSystemRegistry.listRoots();
                       String root=(String) drives.nextElement();

    try{
        file = (FileConnection)Connector.open(DrawImage.PATH+DrawImage.partName);
     // create throws IOException if the file already exists; that is only printed, and connecting
     // is still cleared below.
     file.create();
     OutputStream out = file.openOutputStream();
     out.write(output.toByteArray());
     out.close();
     output.close();
     file.setReadable(true);
     file.close();
    }
    catch(IOException e){
    e.printStackTrace();
    }
    System.gc();
    cc.canvas.connecting=false;
        }
        }
        
                catch (Exception ee)
                 {
                     cc.quit=true;
                    cc.canvas.connecting=false;
                 cc.canvas.currentState=DrawImage.STATE_ERROR;
                    ee.printStackTrace();
                }

                is.close();
                c.close();
             }  
            }
            catch (IOException ex)
            {
            cc.canvas.connecting=false;
             cc.quit=true;
            cc.canvas.currentState=DrawImage.STATE_ERROR;
            
              // retry allows another attempt while count is under 3; count itself is not changed
              // here.
              if(cc.count<3)
                {
                    cc.retry=true;
                    
                }
                else
        {
                    cc.retry=false;
                    
        }
                
            }
            }
            else
            {
            // quit was already set, so nothing was fetched; is and c are still null here and
            // neither close runs.
            try{
            if (is!=null)
                is.close();
            if (c!=null)
            
                c.close();

            }
            catch (IOException ee)
                {
                ee.printStackTrace();
                }
            
            }
        
        cc.conn_over++;
        cc.Threadstarted=false;
        cc.canvas.connecting=false;
        }

        /**
         * Sets quit before handing over the text, and calls fetchdata only for non-empty text.
         */
        private  void datareceived(String str,int type) {
            cc.quit=true;
            switch(type)
            {
                    case 1:
                {
                        if ((str!=null) && (str.length()>0))
                        cc.canvas.fetchdata(str,1);
                }
                        break;
                    case 2:
                        if ((str!=null) && (str.length()>0))
                            cc.canvas.fetchdata(str,2);         

                        break;
            }
            }
    }
    /**
     * Downloads run on their own thread through imgSaving, so this returns immediately.
     */
    public void getImages(String[] URL) {

        imageSaving = new imgSaving(URL);
        //Creating a Thread.
        Thread t = new Thread(imageSaving);
        //Starting the Thread.
        t.start();
    }
}
