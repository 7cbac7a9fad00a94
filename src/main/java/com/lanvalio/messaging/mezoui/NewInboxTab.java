/*
 * Lists recent SMS conversations that are not already on the block list and lets the user tick
 * rows and add them to blocklist.txt in the app's private files. onCreate shows a progress dialog
 * and starts a worker thread that fills four parallel lists (names, numbers, message bodies,
 * photos) and sizes checkedItems to match. The worker then messages uiHandler, which installs
 * InboxAdapter and the row and add-log click handlers. Both the add-log layout and the plus button
 * append selected rows to the block list, drop those rows from all four lists and rebuild the
 * adapter. The plus button also removes each blocked number from trustedlist.txt.
 */
package com.lanvalio.messaging.mezoui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;

import app.alert.adapter.ConversationItem;
import app.alert.adapter.SenderList;

import app.util.MessageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class NewInboxTab extends AppCompatActivity {

	private static final Uri SMS_CONTENT_URI = Uri.parse("content://sms/inbox");

	/**
	 * Projection for findPhotoId, so the phone-filter query returns only the photo id column.
	 */
	public final static String[] PHOTO_PROJECTION = new String[] {
		Data.PHOTO_ID
	};
	/**
	 * Projection for the photo data row; getAllConversations reads the blob with getBlob(0), which
	 * relies on this being the only column.
	 */
	public final static String[] DATA_PROJECTION = new String[] {
		Photo.PHOTO
	};
	/**
	 * Reads a file from the app's files directory and returns its lines joined with no separator.
	 * A missing file raises FileNotFoundException, an IOException that is caught, so the result is
	 * then an empty string.
	 */
	public static String readFile(Context context, String file) {

		String path = context.getFilesDir().getAbsolutePath();
		File fileS = new File(path, file);
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(
					new FileReader(fileS));

			String ls = null;
			// Dropping line breaks is harmless for the list files, because each record ends with
			// its own ';'.
			while ((ls = reader.readLine()) != null) {
				builder.append(ls);
			}

		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return builder.toString();
	}

	public LinearLayout adContainer;

	// for multiple check box
	public boolean[] checkedItems;

	public ListView listView;

	public TextView addBlockLabel;

	public LinearLayout addLogLayout;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there even though the
	 * worker thread sends the message. It must only run after the worker has filled the lists and
	 * checkedItems, because the adapter and handlers index into them.
	 */
	public Handler uiHandler = new Handler() {

		public void handleMessage(Message msg) {
			// The dialog was shown in onCreate before the worker started, so this is what clears
			// the loading state.
			loadingDialog.dismiss();

			NewInboxTab.InboxAdapter adapter = new NewInboxTab.InboxAdapter(getApplicationContext());
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Toggles the flag, the checkbox and the row colour directly, without
					// notifying the adapter. getView reapplies the same state when rows are
					// rebound.
					CheckBox c = (CheckBox) view.findViewById(R.id.CheckBox01);

					if (checkedItems[position]) {
						checkedItems[position] = false;
						c.setChecked(checkedItems[position]);
						deselectedCount++;

						view.setBackgroundResource(R.color.white_background_color);

					} else {
						checkedItems[position] = true;
						c.setChecked(checkedItems[position]);
						selectedCount++;

						view.setBackgroundResource(R.color.block_list_select_color);

					}

					// The two counters only ever grow, so their difference is the net number of
					// ticked rows. Ticking rows 0 and 2 and then unticking 2 gives 2 and 1, and
					// the button stays visible. Unticking 0 as well gives 2 and 2, and the button
					// is hidden.
					if (selectedCount == deselectedCount) {
						if (hasPendingSelection) {
							hasPendingSelection = false;
						}
						plusButton.hide();
					} else {
						if (!hasPendingSelection) {
							hasPendingSelection = true;
						}
						plusButton.show();
					}
				}

			});

			// The add-log action stays clickable even while the plus button is hidden, and it
			// reports an error toast when nothing is ticked.
			addLogLayout = (LinearLayout) findViewById(R.id.layoutaddlog);

			addLogLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					String validator2;
					String validator1;
					String validator;
					int countSuccess = 0;
					ArrayList<String> contactList = new ArrayList<String>();
				
					// For each ticked row, a block-list record is built: the name with ';' and ','
					// turned into spaces, then a comma, the number and ';'.
					for (int i = 0; i < checkedItems.length; i++) {

						if (checkedItems[i]) {

							validator2 = contactNames.get(i).replace(';', ' ');
							validator1 = validator2.replace(',', ' ');
							validator2 = phoneNumbers.get(i).replace(';', ',');
							validator = validator2.replace(',', ' ');
							
							// Keeps only '+' and digits, so "+1 (555) 010-0199" becomes
							// "+15550100199".
							validator2 = validator.replaceAll("[^+0-9]", "");
							// A sender with no digits, such as an alphanumeric sender id, is
							// stored with its cleaned name in the number field.
							if(validator2.equals("")) {
								validator2 = validator1;
							}

							// A contact "Smith, J" with the number above yields "Smith
							// J,+15550100199;".
							validator = MessageUtils.concatFour( validator1, ",", validator2, ";" );

							saveBlockList(validator);

							contactList.add(contactNames.get(i));

							countSuccess++;
						}
					}
					
					// Rows are removed only after the selection loop, so checkedItems indexes stay
					// aligned with the lists while it runs. Selected rows are removed from the last
					// down, from all four lists together, keeping them the same length.
					for (int i = checkedItems.length - 1; i >= 0; i--) {

						if (!checkedItems[i]) {
							continue;
						}
						int idx = i;
						contactNames.remove(idx);
						phoneNumbers.remove(idx);
						messageBodies.remove(idx);
						contactPhotos.remove(idx);
					}
					
					// countSuccess is zero only when no row was ticked, so nothing was removed
					// above.
					if (countSuccess == 0) {
						ToastHelper.showToast(getApplicationContext(),
								getString(R.string.newinboxtab_select_error));
					} else {

						ToastHelper.showToast(getApplicationContext(),
								getString(R.string.newinboxtab_add_successful));

						// The flags array is recreated to match the shortened lists. The adapter
						// is replaced, and the selection counters are cleared so the button logic
						// starts over.
						checkedItems = new boolean[contactNames.size()];
						NewInboxTab.InboxAdapter adapter = new NewInboxTab.InboxAdapter(getApplicationContext());
						listView.setAdapter(adapter);

						selectedCount = 0;
						deselectedCount = 0;
						hasPendingSelection = false;
						plusButton.hide();
					}
				}
			});

		}
	};

	public ProgressDialog loadingDialog;

	public Typeface regularFont;
	public Typeface lightFont;
	public Toolbar toolbar;
	public List<ConversationItem> conversations;
	/**
	 * These four lists are index-aligned, one entry per row, and checkedItems has the same length.
	 * Every removal must touch all four at the same index.
	 */
	public List<String> contactNames;
	public List<String> phoneNumbers;
	public List<String> messageBodies;
	public List<Bitmap> contactPhotos;

	public FloatingActionButton plusButton;

	/**
	 * Tick and untick counts used only to decide plus-button visibility. They are reset to zero
	 * after each successful add.
	 */
	public int selectedCount;
	public int deselectedCount;
	/**
	 * True while the net selection is non-zero, matching when the plus button is shown.
	 */
	public boolean hasPendingSelection;
	/**
	 * Animates the view's height from its measured height down to zero over 500 ms, then sets it
	 * to GONE on the final frame.
	 */
	public static void collapse(final View v) {

		int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {

				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					android.view.ViewGroup.LayoutParams params = v.getLayoutParams();
					// With an initial height of 200 and an interpolated time of 0.25, the height
					// becomes 200 - 50 = 150.
					params.height = initialHeight - (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		anim.setDuration(500);
		v.startAnimation(anim);
	}

	/**
	 * Starts the view at zero height and makes it visible, then grows it to the height measured
	 * here over 300 ms.
	 */
	public static void expand(final View v) {

		v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int viewHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);

		Animation anim = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the height returns to WRAP_CONTENT, so later content changes
				// can resize the view.
				v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : 
					(int) (viewHeight * interpolatedTime);
						v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		anim.setDuration(300);
		v.startAnimation(anim);
	}

	/**
	 * The caller always receives RESULT_OK with an empty Intent, however the screen is left.
	 */
	public void finish() {

		Intent data = new Intent();
		setResult(RESULT_OK, data);
		super.finish();

	}

	public void onBackPressed() {
		getOnBackPressedDispatcher().onBackPressed();
		// Applied after dispatching back, so the exit uses the fade and slide-right animations.
		this.overridePendingTransition(R.anim.fadeout, R.anim.trans_right_out);
	}

	/**
	 * Order matters here: the fonts, list view and dialog are set up before the worker starts,
	 * because the handler and adapter it triggers use them.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsloglistblock);

		setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar));
		// The inbox title is shown through a custom action-bar view inflated from actionbar_left.
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_left, null);
		TextView title = (TextView)view.findViewById(R.id.txt_title);
		title.setText(getString(R.string.inbox));
		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);;
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);

		selectedCount = 0;
		deselectedCount = 0;
		hasPendingSelection = false;

		regularFont = Typeface.createFromAsset(getAssets(), 
				"fonts/Roboto-Regular.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), 
				"fonts/Roboto-Light.ttf");

		listView = (ListView) findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setCacheColorHint(0); 
		addBlockLabel = (TextView) findViewById(R.id.addblock);
		adContainer = (LinearLayout)findViewById(R.id.layoutadmob);
		loadingDialog = ProgressDialog.show(NewInboxTab.this,
				"", getString(R.string.newinboxtab_loading), true);
		// The provider queries run off the main thread. The lists are created inside the thread,
		// so they exist only once it has run.
		new Thread(new Runnable() {
			public void run() {

				contactNames = new ArrayList<String>();
				phoneNumbers = new ArrayList<String>();
				messageBodies = new ArrayList<String>();
				contactPhotos = new ArrayList<Bitmap>();
				// The current block list, read once and used below to skip senders that are
				// already on it.
				String blockListStr = NewInboxTab.readFile(getApplicationContext(), "blocklist.txt");

				// Conversations are loaded only when the caller passed "BLOCKLIST" under
				// "activate"; otherwise the lists stay empty and the empty view shows.
				String activaker = getIntent().getExtras().getString("activate");

				if(activaker.equals("BLOCKLIST")) {
					conversations = new ArrayList<ConversationItem>();
					conversations = getAllConversations();

					int count = conversations.size();

					for (int i=0; i<count; i++) {

						try {

							final String name = lookupContactName(conversations.get(i).address);

							// This is a substring test on the whole file text, so an address found
							// anywhere in it excludes the row.
							if(!blockListStr.contains(conversations.get(i).address)) {
								if (name.equals(conversations.get(i))) {
									contactNames.add(conversations.get(i).address);
									phoneNumbers.add(conversations.get(i).address);
								} else {
									contactNames.add(name);
									phoneNumbers.add(conversations.get(i).address);
								}
								messageBodies.add(conversations.get(i).snippet);
								contactPhotos.add(conversations.get(i).photo);
							}
						} catch (Exception e) 
						{
							// A failure on one conversation skips only that row; the four lists
							// gain entries only together, so they stay aligned.
							continue ;
						}
					}
				}

				// Sized after the loop so there is exactly one flag per loaded row.
				checkedItems = new boolean[contactNames.size()];

				uiHandler.sendEmptyMessage(0);
			}

		}).start();

		// Kept hidden until the net selection becomes non-zero.
		plusButton = (FloatingActionButton)findViewById(R.id.imageView_plus_icon);
		plusButton.requestFocus();
		plusButton.hide();
		plusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String validator2;
				String validator1;
				String validator;
				int countSuccess = 0;
				ArrayList<String> contactList = new ArrayList<String>();
				for (int element = 0; element < checkedItems.length; element++) {

					if (checkedItems[element]) {

						validator2 = contactNames.get(element).replace(';', ' ');
						validator1 = validator2.replace(',', ' ');
						validator2 = phoneNumbers.get(element).replace(';', ',');
						validator = validator2.replace(',', ' ');
						validator2 = validator.replaceAll("[^+0-9]", "");
						if(validator2.equals("")) {
							validator2=validator1;
						}

						validator = MessageUtils.concatFour( validator1, ",", validator2, ";" );

						// The full cleaned number is saved before the trusted-list step below
						// shortens validator2.
						saveBlockList(validator);

						contactList.add(contactNames.get(element));

						// A blocked number is taken off the trusted list
						String trustedListStr = readFile(getApplicationContext(), "trustedlist.txt");

						// When trustedlist.txt has content, it is parsed into parallel name and
						// number lists, the matching entry is dropped and the file is rewritten.
						if(!trustedListStr.equals("")) {
							SenderList numbersList = new SenderList();
							ArrayList<String> namesList = new SenderList();
							// Collapses records that have an empty number field, so "Ann,;"
							// becomes "Ann;" and is then parsed as a single token.
							trustedListStr=trustedListStr.replaceAll(",;", ";"); 
							String[] validator4 = trustedListStr.split(";");
							int count =validator4.length;
							for (int index = 0 ;  index < count; index++) {
								String[] tokens = validator4[index].split(",");
								// A record "Ann,+15550100" gives the name Ann and that number. A
								// record with one token, or with identical name and number, uses
								// that token for both.
								if(tokens.length>1) {
									if(tokens[0].equals(tokens[1])) {
										namesList.add(tokens[0]);
										numbersList.add(tokens[0]);
									} else {
										namesList.add(tokens[0]);
										numbersList.add(tokens[1]);
									}
								} else{
									namesList.add(tokens[0]);
									numbersList.add(tokens[0]);
								}
							}

							// Numbers longer than 8 characters are cut to their last 8 before the
							// lookup, so "+15550100199" is searched as "50100199".
							if(validator2.length()>8) 
								validator2 = MessageUtils.takeLastChars(validator2,8);

							int idx = numbersList.indexOfTail(validator2);

							// A negative index means no trusted entry matched, and the file is
							// left untouched.
							if(idx >=0 ) {

								namesList.remove(idx);
								numbersList.remove(idx);

								validator2="";
								count =namesList.size();
								// The remaining entries are re-serialised as name, ',', number,
								// ';'. The number is cleaned to '+' and digits, or the name is
								// used when the stored number is empty.
								for (int index = 0; index < count; index++) {

									String tmpNumber=namesList.get(index);
									if(!numbersList.get(index).equals("")) {
										tmpNumber=numbersList.get(index).replaceAll("[^+0-9]", "");
									}
									validator2 = MessageUtils.appendFour(MessageUtils.newBuilderFrom(validator2),namesList.get(index),",",tmpNumber,";");
								}

								try {

									// MODE_PRIVATE replaces the old file contents with the rebuilt
									// list.
									FileOutputStream fOut = getApplicationContext().openFileOutput(
											"trustedlist.txt", Context.MODE_PRIVATE);
									OutputStreamWriter osw = new OutputStreamWriter(fOut); 

									osw.write(validator2);
									osw.flush();
									osw.close();
								} catch (IOException e) {
								}

							}
						}
						countSuccess++;
					}
				}
				
				// Removing from the highest index down keeps the lower indexes valid. With rows 1
				// and 3 ticked out of 5, row 3 goes first, and row 1 is still at index 1.
				for (int i = checkedItems.length - 1; i >= 0; i--) {

					if (!checkedItems[i]) {
						continue;
					}
					int idx = i;
					contactNames.remove(idx);
					phoneNumbers.remove(idx);
					messageBodies.remove(idx);
					contactPhotos.remove(idx);
				}

				if (countSuccess == 0) {
					ToastHelper.showToast(getApplicationContext(),
							getString(R.string.newinboxtab_select_error));
				} else {

					ToastHelper.showToast(getApplicationContext(),
							getString(R.string.newinboxtab_add_successful));

					checkedItems = new boolean[contactNames.size()];
					NewInboxTab.InboxAdapter adapter = new NewInboxTab.InboxAdapter(getApplicationContext());
					listView.setAdapter(adapter);

					selectedCount = 0;
					deselectedCount = 0;
					hasPendingSelection = false;
					plusButton.hide();
				}

			}
		});
	}

	public boolean onOptionsItemSelected (MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home: {
				onBackPressed();
				return true;
			}

			default:

				return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Appends one "name,number;" record to blocklist.txt with no separator of its own. Write
	 * errors are swallowed, so a failed save is silent.
	 */
	public void saveBlockList(String number)  {

		try {

			boolean fileExists = false;
			String[] FILE_LIST = getApplicationContext().fileList();
			for (String Str:FILE_LIST) {
				if(Str.equals("blocklist.txt")){
					fileExists=true;
				}
			}
			FileOutputStream fOut;
			// Appends when the file is already listed in the app's files; otherwise it creates the
			// file.
			if(fileExists) {
				fOut = getApplicationContext().openFileOutput(
						"blocklist.txt",
						Context.MODE_APPEND);
			} else { 
				fOut = getApplicationContext().openFileOutput(
						"blocklist.txt",
						Context.MODE_PRIVATE);
			}
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(number); 

			osw.flush();
			osw.close();

		} catch (IOException e) {
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Single-constant enum used only as a holder for the static toast helper.
	 */
	public enum ToastHelper {
		INSTANCE;
		public static void showToast(Context context, String msg) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

			// Centres the toast and halves its default offsets.
			toast.setGravity(Gravity.CENTER,
					toast.getXOffset() / 2, 
					toast.getYOffset() / 2);

			toast.show();
		}
	}

	/**
	 * Returns the photo id of the first contact whose phone matches the address, ordered by
	 * display name. It returns -1 when no row matches or the read throws.
	 */
	public final Integer findPhotoId(String address) {
		Integer rValue = -1;
		Uri contactDataURI = Uri.withAppendedPath(CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(address));

		Cursor phoneCursor = this.getContentResolver().query(contactDataURI,PHOTO_PROJECTION, null, null,Contacts.DISPLAY_NAME + " ASC");

		try {

			if (phoneCursor.moveToFirst()) {

				rValue = phoneCursor.getInt(phoneCursor.getColumnIndex(Contacts.Photo.PHOTO_ID));
			}
		} catch (Exception e) {
		} finally {
			phoneCursor.close();
		}
		return rValue;
	}

	/**
	 * Builds one item per SMS conversation from the sender address, a message body and, when
	 * found, the contact's photo decoded from the contacts provider.
	 */
	private ArrayList<ConversationItem> getAllConversations() { 

		ArrayList<ConversationItem> cList = new ArrayList<ConversationItem>();

		try{

			final Uri mConversationURI = Uri.parse("content://sms/conversations");
			// Appending LIMIT to the sort order caps the result at 50 conversations, newest first.
			Cursor mCursor = getContentResolver().query(
					mConversationURI, null, null,null, "date desc LIMIT 50");

			String number = "";

			while(mCursor.moveToNext()){
				try{

					String conversationId = mCursor.getString(mCursor.getColumnIndex("thread_id"));


					final Uri mMessagesURI = Uri.parse("content://sms/");
					// Selects the messages of this one thread from the general SMS table. Only the
					// first row the provider returns is used, because of the break below.
					String where = " thread_id=" + conversationId ;     

					final Cursor cursor = getContentResolver().query(
							mMessagesURI, null,
							where,
							null, null);

					while(cursor.moveToNext()){

						ConversationItem book = new ConversationItem();

						number = cursor.getString( 
								cursor.getColumnIndex( "address" ));

						@SuppressWarnings("unused")
						String name = lookupContactName(number);

						Bitmap contactPhoto = null;

						// A photo is fetched only when findPhotoId found a non-negative id.
						// Otherwise the photo stays null and the adapter shows the placeholder.
						Integer photoId = findPhotoId(number);

						if ( photoId >= 0 ) {

							Uri contactUri = ContentUris.withAppendedId(Data.CONTENT_URI, photoId);
							Cursor cursor2 = this.getContentResolver().query(
									contactUri, DATA_PROJECTION, null,null, null);

							try {
								// Retrieve the BLOB from the query.
								if (cursor2.moveToFirst()) {
									// The photo bytes are decoded into a Bitmap. A null blob
									// leaves the photo null.
									byte[] data = cursor2.getBlob(0);
									if (null != data)
										contactPhoto = BitmapFactory.
										decodeByteArray(data, 0, data.length);
								}
							} finally {
								cursor2.close();
							}
						}

						String sms = cursor.getString(cursor.getColumnIndex( "body" ));

						book.snippet = (sms) ;
						book.address = (number) ;
						book.photo = (contactPhoto);

						cList.add(book);
						break;//do not load the whole SMS from this conversation
					}

					cursor.close();

				}
				catch(Exception e){
					// A failing thread is logged and skipped, so the result can hold fewer items
					// than there are conversations.
					e.printStackTrace();
				}

			}
			mCursor.close();

		}
		catch(Exception e){
			e.printStackTrace();
		} 

		return cList;

	}
	/**
	 * Returns the contact display name for an address, or the address itself when no contact
	 * matches. It returns an empty string for an empty address or when the lookup throws.
	 */
	public String lookupContactName(String address) {

		String name = "";
		try{

			if(!address.equals("")) {

				Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, 
						Uri.encode(address));

				ContentResolver contactResolver = getApplicationContext().getContentResolver();

				final String QUERY_COLUMNS[] = {
					PhoneLookup.DISPLAY_NAME
				}; 

				Cursor cursor=contactResolver.query(uri,QUERY_COLUMNS,null,null,null);

				name="";

				// If several contacts match, the last row read wins.
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.
							getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
				}

				cursor.close();

				// With no match, "+15550100" comes back unchanged as "+15550100".
				if (name.equals("")) {
					return address ;
				}
			} else {
				return name;
			}
		} catch (Exception e) {
			return name;
		}


		return name;

	}

	/**
	 * Binds rows straight from the activity's parallel lists and checkedItems, so it must be
	 * recreated or notified whenever those change.
	 */
	public class InboxAdapter extends BaseAdapter {

		public Context context;
		ArrayList<String> sideTextList;
		LayoutInflater li;

		public InboxAdapter(Context context) {

			this.context = context;
			this.sideTextList = new ArrayList<String>();

		}

		public int getCount() {
			return contactNames.size(); 
		}                                
	
		public Object getItem(int position) {
			return contactNames.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, so callers must rely on position rather than id.
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;

			// Recycled rows are reused, so every field below is set on each bind to clear the
			// previous row's state.
			if (row == null) {
				
				li = (LayoutInflater) this.context.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = li.inflate(R.layout.newmultiplechecklistinbox, null);
			}

			String name = contactNames.get(position);
			String body = messageBodies.get(position);

			TextView tv = (TextView) row.findViewById(R.id.toptext);
			tv.setText(name);
			tv.setTypeface(regularFont, Typeface.BOLD);
			TextView tv1 = (TextView) row.findViewById(R.id.toptext1);
			tv1.setText(body);
			tv1.setTypeface(lightFont);
			CheckBox c = (CheckBox) row.findViewById(R.id.CheckBox01);

			// Both the checkbox and the background are set from checkedItems. Without this, a
			// recycled row would keep another row's selection.
			c.setChecked(checkedItems[position]);

			if (checkedItems[position]) {
				row.setBackgroundResource(R.color.block_list_select_color);
			} else {
				row.setBackgroundResource(R.color.white_background_color);
			}

			// The checkbox carries its row position as a tag.
			c.setTag(Integer.valueOf(position));

			ImageView iv = (ImageView) row.findViewById(R.id.imgContact);

			if (contactPhotos.get(position) != null) {
				iv.setImageBitmap(contactPhotos.get(position));
			} else {
				// Rows without a decoded photo get the default contact picture.
				iv.setImageResource(R.drawable.ic_contact_picture);
			}

			return row;
		}
	}

}
