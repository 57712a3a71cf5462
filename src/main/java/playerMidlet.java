/*
 * Runs a MIDlet that first hands control to VservManager with a table of ad settings and later
 * shows a DrawImage screen. startApp checks VservManager.startMainApp: when it is set, it builds
 * the DrawImage, makes it current and runs it on its own thread; otherwise it fills
 * configHashTable once and calls showAtStart.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class playerMidlet extends MIDlet{

	private Display display;
	
	static Hashtable configHashTable;
	
    static MIDlet vservMidlet;
    
    static boolean isStartInstanceRunning;
    
    public playerMidlet() {}
	
	public void startMainApp() {
		
		
		try {
        	
            display = Display.getDisplay(this);
            
           DrawImage t=new DrawImage(this);
            display.setCurrent(t);
            
             try
             {
            Thread tt=new Thread(t);
            tt.start();
             }
             catch(Exception e){}
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
        }
    }

   
    public void pauseMainApp() { 
    	
    }

  
    public void destroyApp(boolean unconditional) { 
    	
    }
    

    public void pauseApp() {
     
        // Before the main app has started, it has nothing of its own to pause.
        if(!VservManager.startMainApp)
        {
        	return;
        }
        
        pauseMainApp();
    }
    
    public void constructorMainApp() {
        
    	
    }

    
    protected void startApp() {
        if(VservManager.startMainApp){
         startMainApp();
        	return;
        }
        
        // Keeps repeated startApp calls, such as one after a pause, from building a second manager
        // before the main app starts.
        if(isStartInstanceRunning) return;
        
        isStartInstanceRunning = true;
        
        configHashTable = new Hashtable();
  
   
        configHashTable.put("cache", "YOUR_ZONE_ID");
        		
        configHashTable.put("staticAdOnlyOnFailure", "false");
        
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        		
        configHashTable.put("viewMandatory", "true");
        
        configHashTable.put("staticAdPosition", "0");
        		
        configHashTable.put("showAt", "both");
        		
        // Sizes are width x height pairs separated by pipes.
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        
        configHashTable.put("showAds", "true"); 
        
        VservManager vservManager = new VservManager(this, configHashTable);
        
        vservManager.showAtStart();
    }
}
