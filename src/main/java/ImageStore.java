/*
 * Saves an Image into an RMS record store as raw pixels and rebuilds it later, falling back to the
 * bundled /icon.png image when a load fails. saveRMSImage writes one record: the record name as a
 * UTF string, then every pixel as a 4-byte ARGB int in row order. loadRMSImage reads the first
 * non-empty record back and sizes the pixel array from the record length. The caller must pass the
 * width and height used when saving.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ImageStore {
    Image image = null;
    public RecordStore rs = null;
    final static String REC_STORE = "ReadWriteImage";
    
     InputStream is = null;
    /**
     * Returned by loadRMSImage on RMS or read errors and when the store holds no records; null if
     * /icon.png could not be loaded.
     */
    Image defaultImg;
    int ICON_WIDTH = 187,ICON_HEIGHT = 76; 
    
    public ImageStore(){
        try{
            defaultImg=Image.createImage("/icon.png");
        }
     catch(Exception e){
           e.printStackTrace();  
     }
    }
    
    /**
     * Opens the store only if it already exists; any failure leaves rs unchanged.
     */
    public void openRecStore(){
          try{
               rs = RecordStore.openRecordStore(REC_STORE, false);
          }catch (Exception e) {
                  }
    }
     /**
     * Stores the image in RMS, replacing the first record if one exists.
     */
     public boolean saveRMSImage(String record, Image img){

    try{
		// record names the store and is also written as the record's header; the store is created
		// if missing.
		RecordStore rStore = RecordStore.openRecordStore(record, true);
                 
		// Get the image data
		int width = img.getWidth();
		int height = img.getHeight(); 
                
                if (img == null || width < 0 || height < 0 ) 
			throw new IllegalArgumentException("Check arguments");
                
                
                
                // Sets the name and the image data into a byte array.
		int[] imgRgbData = new int[width * height];
		try {
			//obtains a snapshot of a region of this image in an RGB byte array.
			img.getRGB(imgRgbData, 0, width, 0, 0, width, height);		
		} catch (Exception e) {
			rStore.closeRecordStore();
			return false;
		}
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream (baos);
			// Layout: 2-byte length plus the name's bytes from writeUTF, then 4 bytes per pixel.
			// Example: name "img" on a 2x2 image gives 2 + 3 + 16 = 21 bytes.
			dos.writeUTF(record);
			for (int i=0;i<imgRgbData.length;i++)
				dos.writeInt(imgRgbData[i]);
                        
                       // A fresh store gets this as its first record; later saves overwrite record
                       // ID 1 instead of adding.
                       if (rStore.getNumRecords() == 0) {
                            rStore.addRecord(baos.toByteArray(),0,baos.toByteArray().length);
                        }
			else {
                            rStore.setRecord(1,baos.toByteArray(),0,baos.toByteArray().length);
                     }
			} catch (RecordStoreNotFoundException rsnfe) {
				rStore.closeRecordStore();
				return false;
			} catch (RecordStoreException rse) {
				rStore.closeRecordStore();
				return false;
			} catch (java.io.IOException ioe) {
				rStore.closeRecordStore();
				return false;
			}	
                rStore.closeRecordStore();
                return true;
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            return false;
	}
      
    
    public  Image loadRMSImage(String record, int width, int height) {
          
      try {
			byte[] b;
			String imagename = null;
			Image image = null;
			RecordStore rStore = RecordStore.openRecordStore(record, true);
			try {
				DataInputStream din;
				int[] rawdata;
                                int i=rStore.getNumRecords();
                                // Returns the first record that holds data; later records are not
                                // read.
                                for(int j=1;j<(i+1);j++){
                                        if(rStore.getRecord(j) == null){
                                            continue;
                                        }
					b = rStore.getRecord(j);
					ByteArrayInputStream bin = new ByteArrayInputStream(b);
					din = new DataInputStream(bin);
					imagename = din.readUTF();
					// Recovers the pixel count from the record size: total minus the 2-byte UTF
					// length and the name bytes, divided by 4. The 21-byte example with a 3-byte
					// name gives (21 - 3 - 2) / 4 = 4 ints. getBytes uses the platform encoding,
					// which matches writeUTF's byte count for plain ASCII names.
					rawdata = new int[(b.length - imagename.getBytes().length - 2)/4];
					for (int k=0; k<rawdata.length;k++)
						rawdata[k] = din.readInt();
					// Width and height are not stored in the record, so they must match the saved
					// image; alpha is ignored because processAlpha is false.
					image = Image.createRGBImage(rawdata, width, height, false);
					bin.reset();
					din.close();
					din = null;
                                return image;
			     }	
                        }
                     catch (java.io.IOException e) {
                        e.printStackTrace();
                        return defaultImg;
		   } catch (RecordStoreException e) {
		     e.printStackTrace();
                       return defaultImg;
                } finally {
                    // Runs on every exit from the inner try, including the early return, so the
                    // store is always closed.
                    rStore.closeRecordStore();
                }
           
         } catch (RecordStoreException e) {
              e.printStackTrace();
              return defaultImg;
	  }
           // Reached when the store has no records.
           return defaultImg;
       }
}
