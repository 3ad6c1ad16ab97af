/*
 * Lets a signed-in user write a post with a title, a message and up to six pictures, then saves it
 * to the Bmob backend. Each picture slot opens a gallery pick with its own request code.
 * onActivityResult turns the picked image into a file path, shows it in that slot, reveals the
 * next slot and starts a thread that uploads the file. When the upload succeeds, that thread's
 * listener stores the file URL in the slot's url field. Tapping send checks that the title and
 * message are not empty, then saves a posts record with whatever URLs are set at that moment; a
 * slot whose upload has not succeeded is sent as null. Leaving with the back key needs two presses
 * within two seconds.
 */
package com.PrileTix.Ft;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.PrileTix.R;
import com.PrileTix.adapter.ProducGridAdapter;
import com.PrileTix.data.MyUser;
import com.PrileTix.data.posts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FtActivity extends AppCompatActivity {
	
	private EditText title;

	private EditText message;
	
    /**
     * Download URLs of the uploaded pictures for slots one to six. Each is written by the matching
     * upload listener on success and read when the post is saved, and stays null until its upload
     * succeeds.
     */
    private String url;
    private String url2;
    private String url3;
    private String url4;
    private String url5;
    private String url6;
	
	private FloatingActionButton send;
	
	/**
	 * Static, so every instance of this activity shares this double-back-press flag. It is set on
	 * the first back press and cleared by ExitResetTask two seconds later.
	 */
	private static Boolean isExit = new Boolean(false);
	
	/**
	 * Picture slots one to six. Slot n shows the picture picked with request code n, and a pick
	 * into slot n makes slot n+1 visible.
	 */
	private ImageView postImage1;
	private ImageView postImage2;
	private ImageView postImage3;
	private ImageView postImage4;
	private ImageView postImage5;
	private ImageView postImage6;
	
	private static final int REQUEST_IMAGE = 2;
	private ArrayList<String> mSelectPath;
	/**
	 * Spinner shown while a picture uploads. It is dismissed by the upload thread on an exception,
	 * or by the upload listener on success or failure. It is a different object from the local
	 * dialog in 发.
	 */
	private ProgressDialog dialog;
	
	private GridView noScrollgridview;
	ProducGridAdapter adapter = null;
	List<Bitmap> listBitMap;
	List<Bitmap> jiaListBitMap;
	
	 
    /**
     * Binds the views and slides the send button in. Hides slots two to six so only the first slot
     * can be picked at first, and prepares the upload spinner before wiring send to
     * SendClickListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
		setContentView(R.layout.meng_add);

		TextView tx=(TextView)findViewById(R.id.text);
		tx.setText("发帖");
        
		title = (AppCompatEditText) findViewById(R.id.title);
		
		message = (AppCompatEditText) findViewById(R.id.message);
		
		send = (FloatingActionButton) findViewById(R.id.send);
		
		// Moves the button from 1200 px below its place back to its layout position; no duration
		// is set here.
		final TranslateAnimation ta_send = new TranslateAnimation(0,0,1200,0); 
		send.startAnimation(ta_send);
		
		postImage1 = (ImageView) findViewById(R.id.ft_tp);
		postImage2 = (ImageView) findViewById(R.id.ft_tp2);
		postImage2.setVisibility(View.GONE);
		postImage3 = (ImageView) findViewById(R.id.ft_tp3);
		postImage3.setVisibility(View.GONE);
		postImage4 = (ImageView) findViewById(R.id.ft_tp4);
		postImage4.setVisibility(View.GONE);
		postImage5 = (ImageView) findViewById(R.id.ft_tp5);
		postImage5.setVisibility(View.GONE);
		postImage6 = (ImageView) findViewById(R.id.ft_tp6);
		postImage6.setVisibility(View.GONE);
		
		// The back key can cancel this spinner but a touch outside cannot, so the user can leave
		// it while an upload is still running.
		dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("上传中...");

		
		send.setOnClickListener(new SendClickListener());
		
    }
	
	//单击图片上传
	public void 发帖(View v) {
		 // Opens a picker for any image type with request code 1. The result arrives in the
		 // requestCode 1 block of onActivityResult, which fills slot one.
		 Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, 1);
		
    }
	
	//单击图片上传
	public void 发帖2(View v) {
		 // Same as 发帖 but with request code 2, so the picture lands in slot two.
		 Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, 2);
		
    }
	
	//单击图片上传
	public void 发帖3(View v) {
		 // Request code 3 targets slot three.
		 Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, 3);
		
    }
	
	//单击图片上传
	public void 发帖4(View v) {
		 // Request code 4 targets slot four.
		 Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, 4);
		
    }
	
	//单击图片上传
	public void 发帖5(View v) {
		 // Request code 5 targets slot five.
		 Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, 5);
		
    }
	
	//单击图片上传
	public void 发帖6(View v) {
		 // Request code 6 targets the last slot, and its result reveals no further slot.
		 Intent intent = new Intent(Intent.ACTION_PICK);
         intent.setType("image/*");
         startActivityForResult(intent, 6);
		
    }
	 
	/**
	 * Handles each request code from 1 to 6 in its own block with the same steps. It reads the
	 * file path from the MediaStore DATA column of the returned URI, then decodes the bitmap and
	 * shows it in slot n. It makes slot n+1 visible, shows the spinner and starts the upload
	 * thread for slot n. A cancelled pick fails the RESULT_OK test and changes nothing. Picking
	 * the same slot again replaces its picture, and its URL once the new upload succeeds.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs the request and result codes joined by two backticks, for example 3``-1 for a
		// successful pick into slot three.
		Log.i("info",requestCode +"``"+ resultCode );
		if(resultCode == RESULT_OK && requestCode == 1) {
		Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
        Cursor cursor =     getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        // A provider that gives no cursor, no row or no file path leaves the slot as it is.
        if (cursor == null) return;
        cursor.moveToFirst();
		 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        // A missing DATA column gives an index below zero, and an empty cursor reports
        // isAfterLast, so both give a null path instead of reading a row that does not exist.
        String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null) return;
		 
        // The decoded bitmap is null when the file cannot be read, which leaves the slot empty,
        // but the upload still starts from the path.
        Bitmap photo = getLoacalBitmap(picturePath);
		postImage2.setVisibility(View.VISIBLE);
		postImage1.setImageBitmap(photo);
		
		// The spinner is shown on the UI thread before the upload thread starts, and that thread's
		// outcome dismisses it.
		dialog.show();
        new ImageUploadTask1(picturePath).start();
		}
		if(resultCode == RESULT_OK && requestCode == 2) {
		Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
        Cursor cursor =     getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        // These early returns leave onActivityResult entirely. The blocks test distinct request
        // codes, so no later block that would have run is skipped.
        if (cursor == null) return;
        cursor.moveToFirst();
		 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null) return;
		 
        Bitmap photo = getLoacalBitmap(picturePath);
		postImage3.setVisibility(View.VISIBLE);
		postImage2.setImageBitmap(photo);
		
		dialog.show();
        new ImageUploadTask2(picturePath).start();
		}
		
		if(resultCode == RESULT_OK && requestCode == 3) {
		Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
        Cursor cursor =     getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null) return;
        cursor.moveToFirst();
		 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null) return;
		 
        Bitmap photo = getLoacalBitmap(picturePath);
		postImage4.setVisibility(View.VISIBLE);
		postImage3.setImageBitmap(photo);
		
		dialog.show();
        new ImageUploadTask3(picturePath).start();
		}
		
		if(resultCode == RESULT_OK && requestCode == 4) {
		Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
        Cursor cursor =     getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null) return;
        cursor.moveToFirst();
		 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null) return;
		 
        Bitmap photo = getLoacalBitmap(picturePath);
		postImage5.setVisibility(View.VISIBLE);
		postImage4.setImageBitmap(photo);
		
		dialog.show();
        new ImageUploadTask4(picturePath).start();
		}
		
		if(resultCode == RESULT_OK && requestCode == 5) {
		Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
        Cursor cursor =     getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null) return;
        cursor.moveToFirst();
		 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null) return;
		 
        Bitmap photo = getLoacalBitmap(picturePath);
		postImage6.setVisibility(View.VISIBLE);
		postImage5.setImageBitmap(photo);
		
		dialog.show();
        new ImageUploadTask5(picturePath).start();
		}
		
		if(resultCode == RESULT_OK && requestCode == 6) {
		Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
        Cursor cursor =     getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null) return;
        cursor.moveToFirst();
		 
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = columnIndex < 0 || cursor.isAfterLast() ? null : cursor.getString(columnIndex);
        cursor.close();
        if (picturePath == null) return;
		 
        Bitmap photo = getLoacalBitmap(picturePath);
		// The last slot has no next slot to reveal.
		postImage6.setImageBitmap(photo);
		
		dialog.show();
        new ImageUploadTask6(picturePath).start();
		}
     }
	 
	//从路径读图
    public static Bitmap getLoacalBitmap(String url) {
         // Decodes the file at the given path into a full-size bitmap, and try-with-resources
         // closes the stream on both paths. It returns null when the file cannot be opened or
         // read; decodeStream also returns null for data that is not a decodable image.
         try (FileInputStream fis = new FileInputStream(url)) {
              return BitmapFactory.decodeStream(fis);
	
         } catch (IOException e) {
              e.printStackTrace();
             return null;
         }
    }
    
    /**
     * Decodes a downsampled copy of the image and writes it as PNG into the app's external cache
     * directory, returning the new file's path. It first reads only the image bounds, then picks a
     * sample size from the shorter side.
     */
    public String compressBitmap(String filePath) throws Exception {
		Log.i("info", filePath);
        // 对图片进行压缩
        Bitmap smallBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比
        int scale =1;
        final int minSideLength = 120;
        int w = options.outWidth;
        int h = options.outHeight;
        // Scale is the shorter side divided by 120 with integer division. For example, 4000 x 3000
        // gives 33 against 25, so scale is 25. A side under 120 px gives 0, which the decoder
        // treats like 1, meaning no downsampling.
        if((w/minSideLength) > (h/minSideLength)){
            scale = h/minSideLength;
        } else {
            scale = w/minSideLength;
        }
        options.inJustDecodeBounds =false;
        options.inSampleSize = scale;
        smallBitmap = BitmapFactory.decodeFile(filePath, options);
        
        // The file name is the current time in milliseconds plus .png.
        String outPath = getExternalCacheDir() + "/" + System.currentTimeMillis() +".png";
        
        FileOutputStream fos = new FileOutputStream(outPath);
        // PNG is lossless, so the quality argument 90 does not change the output.
        smallBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.close();
        return outPath;
        }
  
    /**
     * Uploads the picked file for slot one off the UI thread. The listener keeps the BmobFile so
     * it can read the file URL after the upload completes.
     */
    class ImageUploadTask1 extends Thread{
        private final String picturePath;
        ImageUploadTask1(String picturePath){
            this.picturePath = picturePath;
        }
 		
        public void run() {
            try {
                BmobFile bmobFile = new BmobFile(new File(picturePath));
                // Any exception thrown while building or starting the upload is caught here. It
                // only closes the spinner and leaves url unchanged.
                bmobFile.uploadblock(getApplicationContext(),new ImageUploadListener1(bmobFile));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
        
        /**
         * On success this stores the file URL in url, which 发 copies into the post's first
         * picture. On failure it only closes the spinner, so url keeps its earlier value, which is
         * null if no earlier upload succeeded.
         */
        class ImageUploadListener1 extends UploadFileListener {
            private final BmobFile bmobFile;
            ImageUploadListener1(BmobFile bmobFile){
                this.bmobFile = bmobFile;
            }

            @Override
            public void onSuccess() {
            	url=bmobFile.getFileUrl(getApplicationContext());
 				dialog.dismiss();
                
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }

            /**
             * Progress is ignored, and the spinner shows no percentage.
             */
            @Override
            public void onProgress(Integer integer) {
            }

        }
    }
	
	/**
	 * Same flow as ImageUploadTask1 for slot two; the only difference is that its listener writes
	 * url2.
	 */
	class ImageUploadTask2 extends Thread{
        private final String picturePath;
        ImageUploadTask2(String picturePath){
            this.picturePath = picturePath;
        }
 		
        public void run() {
            try {
                BmobFile bmobFile = new BmobFile(new File(picturePath));
                bmobFile.uploadblock(getApplicationContext(),new ImageUploadListener2(bmobFile));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
        
        class ImageUploadListener2 extends UploadFileListener {
            private final BmobFile bmobFile;
            ImageUploadListener2(BmobFile bmobFile){
                this.bmobFile = bmobFile;
            }

            @Override
            public void onSuccess() {
            	url2=bmobFile.getFileUrl(getApplicationContext());
 				dialog.dismiss();
                
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(Integer integer) {
            }

        }

    }
	
	/**
	 * Same flow for slot three, writing url3.
	 */
	class ImageUploadTask3 extends Thread{
        private final String picturePath;
        ImageUploadTask3(String picturePath){
            this.picturePath = picturePath;
        }
 		
        public void run() {
            try {
                BmobFile bmobFile = new BmobFile(new File(picturePath));
                bmobFile.uploadblock(getApplicationContext(),new ImageUploadListener3(bmobFile));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
        
        class ImageUploadListener3 extends UploadFileListener {
            private final BmobFile bmobFile;
            ImageUploadListener3(BmobFile bmobFile){
                this.bmobFile = bmobFile;
            }

            @Override
            public void onSuccess() {
            	url3=bmobFile.getFileUrl(getApplicationContext());
 				dialog.dismiss();
                
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(Integer integer) {
            }

        }

    }
	
	/**
	 * Same flow for slot four, writing url4.
	 */
	class ImageUploadTask4 extends Thread{
        private final String picturePath;
        ImageUploadTask4(String picturePath){
            this.picturePath = picturePath;
        }
 		
        public void run() {
            try {
                BmobFile bmobFile = new BmobFile(new File(picturePath));
                bmobFile.uploadblock(getApplicationContext(),new ImageUploadListener4(bmobFile));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
        
        class ImageUploadListener4 extends UploadFileListener {
            private final BmobFile bmobFile;
            ImageUploadListener4(BmobFile bmobFile){
                this.bmobFile = bmobFile;
            }

            @Override
            public void onSuccess() {
            	url4=bmobFile.getFileUrl(getApplicationContext());
 				dialog.dismiss();
                
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(Integer integer) {
            }

        }

    }
	/**
	 * Same flow for slot five, writing url5.
	 */
	class ImageUploadTask5 extends Thread{
        private final String picturePath;
        ImageUploadTask5(String picturePath){
            this.picturePath = picturePath;
        }
 		
        public void run() {
            try {
                BmobFile bmobFile = new BmobFile(new File(picturePath));
                bmobFile.uploadblock(getApplicationContext(),new ImageUploadListener5(bmobFile));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
        
        class ImageUploadListener5 extends UploadFileListener {
            private final BmobFile bmobFile;
            ImageUploadListener5(BmobFile bmobFile){
                this.bmobFile = bmobFile;
            }

            @Override
            public void onSuccess() {
            	url5=bmobFile.getFileUrl(getApplicationContext());
 				dialog.dismiss();
                
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(Integer integer) {
            }

        }

    }
	/**
	 * Same flow for slot six, writing url6.
	 */
	class ImageUploadTask6 extends Thread{
        private final String picturePath;
        ImageUploadTask6(String picturePath){
            this.picturePath = picturePath;
        }
 		
        public void run() {
            try {
                BmobFile bmobFile = new BmobFile(new File(picturePath));
                bmobFile.uploadblock(getApplicationContext(),new ImageUploadListener6(bmobFile));
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
        
        class ImageUploadListener6 extends UploadFileListener {
            private final BmobFile bmobFile;
            ImageUploadListener6(BmobFile bmobFile){
                this.bmobFile = bmobFile;
            }

            @Override
            public void onSuccess() {
            	url6=bmobFile.getFileUrl(getApplicationContext());
 				dialog.dismiss();
                
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onProgress(Integer integer) {
            }

        }

    }
	
    /**
     * Sends a tap on the send button to 发, which does the checking and saving.
     */
    class SendClickListener implements View.OnClickListener {
		
        @Override
        public void onClick(View v) {
			发();
        }
    }
	
	//判断发帖标题
    public void 发() {
       
        // The single | evaluates both length checks. If either field is empty, the Snackbar shows,
        // nothing is saved and no progress dialog appears. Text made only of spaces counts as not
        // empty.
        if (title.length() < 1 | message.length() < 1) {
			// The 4000 ms duration replaces LENGTH_LONG. The action listener does nothing, so
			// pressing the action only dismisses the bar.
			Snackbar.make(send, "发帖标题内容不能为空", Snackbar.LENGTH_LONG).setAction("确定", new SnackbarActionListener())
          .setActionTextColor(Color.WHITE)
		  .setDuration(4000).show();
        } else {
			
            // This local dialog shadows the upload spinner field and cannot be cancelled, so it
            // stays until a save listener dismisses it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("发帖中...");
            dialog.show();
			
			// The current Bmob user supplies the author fields. Both branches below build the same
			// record, differing only in the intent extra passed to setSH and in the save listener.
			final MyUser user = getCurrentUser(MyUser.class);
			
			// Users whose getvip value equals vip read the extra named 通过 and save with
			// PostSaveListener. Everyone else reads the extra named 审核 and saves with
			// PendingPostSaveListener. getStringExtra gives null when the starting intent has no
			// such extra.
			if (user.getvip().equals("vip") ){

			final String author = user.getUsername();
			final String authorTx = user.gettx();
			final String Title = title.getText().toString();
			final String Message = message.getText().toString();
			

			com.PrileTix.data.posts pt = new com.PrileTix.data.posts();
			pt.setTitle(Title);
			pt.setMessage(Message);
			pt.setduo(user);
			pt.setSH(getIntent().getStringExtra("通过"));
			pt.setYZ("flash");
			pt.setuser(author);
			pt.setgj(authorTx);
			// The URLs are read at tap time. An upload that is still running or has failed leaves
			// its slot's URL as it was, often null.
			pt.settp(url);
			pt.settp2(url2);
			pt.settp3(url3);
			pt.settp4(url4);
			pt.settp5(url5);
			pt.settp6(url6);
			// The record is saved with this activity as context. The listener receives the local
			// dialog so it can close it.
			pt.save(this, new PostSaveListener(dialog));
			
			} else {
				
				final String author = user.getUsername();
			final String authorTx = user.gettx();
			final String Title = title.getText().toString();
			final String Message = message.getText().toString();
			

			com.PrileTix.data.posts pt = new com.PrileTix.data.posts();
			pt.setTitle(Title);
			pt.setMessage(Message);
			pt.setduo(user);
			pt.setSH(getIntent().getStringExtra("审核"));
			pt.setYZ("flash");
			pt.setuser(author);
			pt.setgj(authorTx);
			pt.settp(url);
			pt.settp2(url2);
			pt.settp3(url3);
			pt.settp4(url4);
			pt.settp5(url5);
			pt.settp6(url6);
			pt.save(this, new PendingPostSaveListener(dialog));
				
			}
			
        }
    }
    /**
     * Action handler for the empty-fields Snackbar; its body is empty.
     */
    class SnackbarActionListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            
        }
    }

    /**
     * Save callback for the non-vip path. On success it closes the dialog, finishes the activity
     * and shows a toast. On failure it closes the dialog and shows the 网络 alert, keeping the
     * user's text so send can be tapped again.
     */
    class PendingPostSaveListener extends SaveListener {
        private final ProgressDialog dialog;

        PendingPostSaveListener(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSuccess() {
            dialog.dismiss();
            finish();
            Toast.makeText(FtActivity.this, "发帖成功！请等待审核通过！", 2000).show();
        }

        @Override
        public void onFailure(int i, String s) {
            dialog.dismiss();
            网络();
        }
    }    

    /**
     * Same as PendingPostSaveListener but for the vip path, differing only in the toast text.
     */
    class PostSaveListener extends SaveListener {
        private final ProgressDialog dialog;

        PostSaveListener(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSuccess() {
            dialog.dismiss();
            finish();
            Toast.makeText(FtActivity.this, "发帖成功！审核已通过！", 2000).show();
        }

        @Override
        public void onFailure(int i, String s) {
            dialog.dismiss();
            网络();
        }
    }
	
	/**
	 * Shows an alert whose single confirm button only dismisses it; it is the failure path of both
	 * save listeners.
	 */
	public void 网络() {
        new AlertDialog.Builder(FtActivity.this)
				.setIcon(R.drawable.ic_nh)
                .setTitle("提示")
                .setMessage("请检查网络连接")
                .setPositiveButton("确认", new NetworkErrorOkListener())
                .show();
    }

    class NetworkErrorOkListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
	
    /**
     * Finishes at once, without the double-press check that the back key goes through.
     */
    public void 返回(View view){
    	finish();
    }
    
    /**
     * Every back press goes to exitBy2Click. The method returns false for every key and never
     * passes the event to the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数
        }
        return false;
    }

    /**
     * The first press sets the static flag, shows a toast and schedules ExitResetTask on a new
     * Timer to clear it after 2000 ms. A second press while the flag is set finishes the activity.
     * For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show
     * the toast twice.
     */
    private void exitBy2Click() {
        Timer tExit;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次返回", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new ExitResetTask(), 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
        }
    }
    /**
     * Runs on the Timer's thread and clears the flag, which ends the two-second window.
     */
    class ExitResetTask extends TimerTask {
        @Override
        public void run() {
            isExit = false; // 取消退出
        }
    }
	/**
	 * Typed wrapper over BmobUser.getCurrentUser that uses this activity as context; 发 calls it
	 * with MyUser.class.
	 */
	public <T> T getCurrentUser(Class<T> tClass) {
        return BmobUser.getCurrentUser(FtActivity.this, tClass);
    }
}
