/*
 * Decides how an incoming SMS is handled by running its sender and body through a fixed order of
 * checks. Each check returns a small integer code, and most steps run only while the code is still
 * 0. All three entry points (classify, classifyBasic and classifyFull) first branch on
 * ML.checkSender. They share the list matchers, which read comma-separated lists from files in the
 * app's files directory. classifyFull also parses offers, extracts entities and runs many body
 * heuristics whose keywords come from comma-separated preference strings. Several paths send a
 * configured auto-reply SMS on a background thread and log it.
 */
package app.data.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.TextUtils;

import app.util.MessageUtils;
import com.lanvalio.R;
import com.lanvalio.messaging.sl.ML;
import com.lanvalio.messaging.ui.debug.DebugSmsMmsTestCase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classifies an SMS by its sender and body.
 */
public class SmsFilter {
	/**
	 * One encoder is shared by every instance and thread, and isAscii asks it whether a string is
	 * pure US-ASCII. CharsetEncoder.canEncode throws IllegalStateException while another encoding
	 * operation is in progress on the same encoder, and isAscii turns that into false.
	 */
	public static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder();
	public String sender;
	public String body;
	/**
	 * Lower-cased once in the constructor and reused by the body heuristics in classifyFull. Body
	 * must therefore be non-null when the filter is built, and reassigning body later leaves this
	 * copy stale.
	 */
	public String lowerBody;
	public Context context;

	/**
	 * The classify methods read these fields instead of taking arguments, so one instance
	 * describes exactly one message.
	 */
	public SmsFilter(String s, String b, Context context) {
		sender = s;
		body = b;
		lowerBody = body.toLowerCase();
		this.context = context;
	}

	// reads the file and returns the contents as a string
	public static String readFileText(Context context, String fileName) {
		// Names resolve under Context.getFilesDir, so fileName is a bare name such as
		// trialflag.txt.
		String baseDir = context.getFilesDir().getAbsolutePath();
		File file = new File(baseDir, fileName);

		StringBuilder contents = new StringBuilder();

		// A missing file throws FileNotFoundException, an IOException, so the result is an empty
		// string. A failure after some lines were read returns what was read up to that point.
		try {
			BufferedReader input = new BufferedReader(new FileReader(file));
			String line = null; // not declared within while loop
			/*
			 * readLine returns the content of a line without the newline and
			 * null only at the end of the stream.
			 */
			while ((line = input.readLine()) != null) {
				// Lines are joined with no separator, so "0\n" reads as "0". A list split across
				// lines also runs entries together: "A,B\nC" becomes "A,BC".
				contents.append(line);
			}
			input.close();
		} catch (IOException ex) {

		}
		return contents.toString();
	}

	/**
	 * Returns whatever MessageUtils.prefEquals reports for the premiumstatusInApp preference
	 * compared with "None". This result gates auto-replies and block keywords below.
	 */
	public static final boolean isPremium(final Context context) {
		if (MessageUtils.prefEquals(context, "premiumstatusInApp", "None", "None")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the same way as readFileText: lines are joined with no separator, and an unreadable
	 * file yields an empty string. Every list matcher calls this, so each check re-reads its file
	 * on every classification.
	 */
	public static String readFileContents(Context context, String fileName) {
		String baseDir = context.getFilesDir().getAbsolutePath();
		File blockListFile = new File(baseDir, fileName);

		StringBuilder contents = new StringBuilder();

		try {
			BufferedReader input = new BufferedReader(new FileReader(blockListFile));
			String line = null; // not declared within while loop
			while ((line = input.readLine()) != null) {
				contents.append(line);
			}
			input.close();
		} catch (IOException ex) {

		}
		return contents.toString();
	}

	/**
	 * Returns 2 when any entry of AllowKeywords.txt occurs anywhere in the body, with both sides
	 * upper-cased. It returns 0 otherwise, or when the file is blank. Entries are not trimmed, so
	 * "sale, offer" searches for " OFFER" with its leading space. An empty entry, as in "A,,B",
	 * matches every body because indexOf("") is 0.
	 */
	public int matchAllowKeyword(String body) {
		String keywordstring = readFileContents(context, "AllowKeywords.txt");
		String keywordstringupper = keywordstring.toUpperCase();
		String strupper = body.toUpperCase();
		if (keywordstring.trim().length() > 0) {
			// A trailing comma adds no entry, because String.split drops trailing empty strings.
			String[] words = keywordstringupper.split(",");
			for (String word : words) {
				if (strupper.indexOf(word) >= 0) {
					return 2;// allowed keyword found
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Lighter classification. When checkSender gives 0, it tries the trusted list, the allow
	 * series and the allow keywords (each yielding 2), then the ex-block list (yielding 5). If
	 * none of these match, the result is 5 when unknown_block_insta_del is on and 1 otherwise. Any
	 * other checkSender code leads to the ex-block list, auto-replies and the block list, and an
	 * undecided message ends as 2.
	 */
	public FilterResult classify() {

		final FilterResult result = new FilterResult();

		ML p = new ML(context);

		int cat = 0;
		// The default preferences are read only for unknown_block_insta_del below.
		SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);

		cat = p.checkSender(sender);
		if (cat == 0) {

			cat = matchTrustedList(sender);
			result.verdict = cat;

			if (cat == 0) {

				cat = matchAllowSeries(sender);
				result.verdict = cat;
			}

			if (cat == 0) {
				// The allow-keyword step runs unless prem_allow_phrase stores sender=false; a
				// missing key counts as true.
				SharedPreferences shpref = context.getSharedPreferences("prem_allow_phrase", Context.MODE_MULTI_PROCESS);
				boolean allow_prem = shpref.getBoolean("sender", true);
				if (allow_prem) {
					cat = matchAllowKeyword(body);
					result.verdict = cat;
				}
			}

			if (cat == 0) {

				cat = matchBlockedEx(sender);
				// matchBlockedEx returns only 0 or 5, so the verdict is written only on a match.
				if (cat == 5) {
					result.verdict = 5;
				}
			}
			// With this preference on, a sender that matched none of the lists gets 5, the same
			// code as an ex-block match.
			if (cat == 0 && shp.getBoolean("unknown_block_insta_del", false)) {
				result.verdict = 5;
				cat = 5;

			}
			// This is the fallback for the checkSender-0 branch: an undecided message gets 1 here,
			// not 2.
			if (cat == 0) {
				result.verdict = 1;
			}
		}

		
		else {

			// The ex-block list runs before auto-replies, so a sender found in blockmyex.txt never
			// triggers a reply in this method.
			cat = matchBlockedEx(sender);
			int catBeforeBlockList = cat;

			// auto reply filter
			if (cat == 0) {
				// Auto-replies run when isPremium is true or trialflag.txt holds exactly "0". A
				// missing file reads as "" and fails the second test.
				String pref_trial_duration = readFileText(context, "trialflag.txt");
				if (isPremium(context) || pref_trial_duration.equals("0")) {
					ArrayList<AutoReply> autoReplies = new ArrayList<AutoReply>();
					try {
						AutoReplyLoader ld = new AutoReplyLoader(context);
						autoReplies = ld.loadAll();

						if (autoReplies.size() > 0) {

							for (int i = 0; i < autoReplies.size(); i++) {
								AutoReply autoReply = autoReplies.get(i);
								String trimMsg = "";
								// Only the last 8 characters of the stored number are compared,
								// and spaces and dashes are not removed. For example "+91 98765
								// 43210" keeps "65 43210", which the sender "+919876543210" does
								// not contain. A stored number of 8 characters or fewer is
								// compared whole, and an empty one matches every sender.
								if (autoReply.number.length() > 8) {
									trimMsg = autoReply.number.substring(autoReply.number.length() - 8);
								} else {
									trimMsg = autoReply.number;
								}
								// The loop does not stop at the first hit, so each matching entry
								// starts its own reply thread. Setting cat to 1 also skips the
								// block-list step below.
								if (sender.contains(trimMsg)) {

									final String number = autoReply.number;
									final String text = autoReply.message;
									cat = 1;
									catBeforeBlockList = 1;

									// Sending happens on a new thread, so classify returns without
									// waiting. Its verdict does not depend on whether the send
									// succeeds, and any exception is only printed.
									Thread t = new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												SmsManager smsManager = SmsManager.getDefault();
												// The sent-status broadcast uses the action SMS_SENT
												// with request code 0, so any receiver registered
												// for that action gets the send result.
												PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
														new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
												// The reply goes to the number stored in the entry,
												// not to the sender string, whose formatting may
												// differ.
												smsManager.sendTextMessage(number, null, text, sentPI, null);

												ML phf = new ML(context);
												String formattedNumber = phf.format(number);
												// When ML.format yields an empty string, the raw
												// number is logged instead, so the recipient in the
												// log is never blank.
												if (formattedNumber.equals("")) {
													formattedNumber = number;
												}

												String arp_to = context.getString(R.string.autoresponse_logs_send_to);
												arp_to = arp_to + " " + formattedNumber;
												
												String timestamp = String.valueOf(System.currentTimeMillis());
												SmsLogWriter myWriter = new SmsLogWriter(context);
												// The log entry records the recipient, a localized
												// label followed by the formatted number, the
												// current time in epoch milliseconds, and the reply
												// text.
												myWriter.writeLog(number, arp_to, timestamp, "0", "-1", "1", text);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

									t.start();

								}
							}

						}
					} catch (Exception e) {

						e.printStackTrace();

					}
				}

			}

			// block list filter
			if (cat == 0) {
				// matchBlockList compares only the last 8 characters of the sender, so numbers
				// that share that tail match the same entry.
				cat = matchBlockList(sender);
				result.verdict = cat;
			}

			// the verdict is the block list's (or an earlier check's) when one matched, else 2
			result.verdict = cat == 0 ? 2 : cat;

		}

		return result;

	}

	/**
	 * Full classification, and the only entry point that fills offer and entity details. For
	 * checkSender code 0, it runs list checks, the trust filter, keyword lists, ML.parseMessage,
	 * entity extraction and many body heuristics. For any other code, it parses offers and
	 * entities first, then resets cat and decides from auto-reply, ex-block, block list and block
	 * keywords. That branch ends as 2 unless a step gave 1 or 5. timeS is passed only to entity
	 * extraction.
	 */
	public FilterResult classifyFull(boolean trust_filter_active, long timeS) {

		final FilterResult result = new FilterResult();

		ML p = new ML(context);

		int cat = p.checkSender(sender);
		if (cat == 0) {
			cat = matchAllowSeries(sender);

			// auto reply filter
			if (cat == 0) {
				String pref_trial_duration = readFileText(context, "trialflag.txt");
				if (isPremium(context) || pref_trial_duration.equals("0")) {
					ArrayList<AutoReply> autoReplies = new ArrayList<AutoReply>();

					try {
						AutoReplyLoader ld = new AutoReplyLoader(context);
						autoReplies = ld.loadAll();

						if (autoReplies.size() > 0) {

							for (int i = 0; i < autoReplies.size(); i++) {
								AutoReply autoReply = autoReplies.get(i);

								String trimMsg = "";
								String ref = autoReply.getNumber();
								// Unlike classify, this strips spaces, dashes and parentheses
								// before taking the last 8 characters. For example "+91 98765
								// 43210" becomes "+919876543210" and compares "76543210", which
								// the sender "+919876543210" contains.
								ref = ref.replaceAll("[\\s\\-()]", "");

								if (ref.length() > 8) {
									trimMsg = ref.substring(ref.length() - 8);
								} else {
									trimMsg = ref;
								}
								if (sender.contains(trimMsg)) {

									final String number = autoReply.getNumber();
									final String text = autoReply.getMessage();
									cat = 1;

									Thread t = new Thread(new Runnable() {
										@Override
										public void run() {
											try {

												// commit writes SIM_NUM 2 synchronously, so the
												// value is stored before sendTextMessage is called.
												SharedPreferences shsimused = context.getSharedPreferences("SIM_USED", Context.MODE_MULTI_PROCESS);
												SharedPreferences.Editor edshsi = shsimused.edit();

												edshsi.putInt("SIM_NUM", 2);
												edshsi.commit();

												SmsManager smsManager = SmsManager.getDefault();
												PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
														new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
												smsManager.sendTextMessage(number, null, text, sentPI, null);

												ML phf = new ML(context);
												String formattedNumber = phf.format(number);
												if (formattedNumber.equals("")) {
													formattedNumber = number;
												}

												String arp_to = context.getString(R.string.autoresponse_logs_send_to);
												arp_to = arp_to + " " + formattedNumber;
												String timestamp = String.valueOf(System.currentTimeMillis());
												SmsLogWriter myWriter = new SmsLogWriter(context);
												myWriter.writeLog(number, arp_to, timestamp, "0", "-1", "1", text);

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

									t.start();

								}
							}

						}
					} catch (Exception e) {

						e.printStackTrace();

					}
				}

			}

			// The order here differs from classify: the ex-block and block lists come before the
			// trusted list. A number present in both the block list and the trusted list therefore
			// ends as 1.
			if (cat == 0) {
				cat = matchBlockedEx(sender);
			}

			if (cat == 0) {
				cat = matchBlockList(sender);

				if (cat == 1 && body.length() < 70) {

					isAscii(body);
				}

			}

			if (cat == 0) {
				cat = matchTrustedList(sender);
			}

			if (cat == 0) {
				cat = matchBlockSeries(sender);
			}

			// Setting cat to 2 skips every later step guarded by cat == 0, as well as entity
			// extraction, which also requires the filter to be off.
			if (cat == 0 && trust_filter_active) // if trust list filter is on
			{

				cat = 2;
			}

			if (cat == 0) {
				// This is the same allow-keyword switch as in classify; a missing key counts as
				// true.
				SharedPreferences shpref = context.getSharedPreferences("prem_allow_phrase", Context.MODE_MULTI_PROCESS);
				boolean allow_prem = shpref.getBoolean("sender", true);
				if (allow_prem) {
					cat = matchAllowKeyword(body);
				}
			}

			if (cat == 0) {

				SharedPreferences shpref = context.getSharedPreferences("prem_block_phrase", Context.MODE_MULTI_PROCESS);
				boolean block_prem = shpref.getBoolean("do_it", false);
				// Block keywords apply here only when isPremium is true.
				if (isPremium(context)) {
					cat = matchBlockKeyword(body);
				}
			}
			if (cat == 0) {

				// ML.parseMessage supplies the offer category along with the offer text and
				// savings. These are copied into the result only on this path, where no earlier
				// step decided.
				FilterResult ans = p.parseMessage(body, context);

				cat = ans.getOfferCategory();

				result.setOfferText("" + ans.getOfferText());
				result.setSavings("" + "" + ans.getSavings());
			}

			// entity filter
			SharedPreferences sh_scampat = context.getSharedPreferences("PSSBNK", Context.MODE_MULTI_PROCESS);

			// The entity keyword lists are comma-separated strings stored in the PSSBNK
			// preferences. When a key is missing, the default "~" splits into a single entry.
			String[] bnk_pssw = sh_scampat.getString("entrycrd1", "~").split(",");
			String[] alt = sh_scampat.getString("altentt1", "~").split(",");

			// Entity extraction is tried for codes 0, 3 and 4 while the trust filter is off. The
			// keyword test reads up to index 10 of the first list and 26 of the second, and stops
			// at the first hit. If evaluation reaches an index past a list's end, the exception is
			// caught below, extraction is skipped and cat is unchanged.
			if ((cat == 0 || cat == 4 || cat == 3) && !trust_filter_active) {
				try {
					if (body.toLowerCase().contains("" + bnk_pssw[0] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[1] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[2] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[3] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[6] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[5] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[4] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[7] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[8] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[9] + "")
							|| body.toLowerCase().contains("" + bnk_pssw[10] + "")
							|| body.toLowerCase().contains("" + alt[0] + "")
							|| body.toLowerCase().contains("" + alt[1] + "") || body.toLowerCase().contains("tk.")
							|| body.toLowerCase().contains("" + alt[3] + "")
							|| body.toLowerCase().contains("" + alt[4] + "")
							|| body.toLowerCase().contains("" + alt[5] + "")
							|| body.toLowerCase().contains("" + alt[6] + "")
							|| body.toLowerCase().contains("" + alt[7] + "")
							|| body.toLowerCase().contains("" + alt[8] + " " + alt[10] + "")
							|| body.toLowerCase().contains("" + alt[9] + " " + alt[10] + "")
							|| body.toLowerCase().contains(alt[11]) || body.toLowerCase().contains(alt[14])
							|| body.toUpperCase().contains(alt[15]) || body.toUpperCase().contains(alt[16])
							|| body.toUpperCase().contains(alt[17]) || body.toLowerCase().contains(alt[18])
							|| body.toLowerCase().contains("" + alt[19] + " " + alt[22] + "")
							|| body.toLowerCase().contains("" + alt[20] + " " + alt[22] + "")
							|| body.contains("" + alt[23] + "") || body.contains("" + alt[24] + "")
							|| body.contains(" " + alt[25] + " ")
							|| body.toLowerCase().contains("" + alt[21] + " " + alt[22] + "")
							|| body.contains(" " + alt[26] + " ")) {
						DebugSmsMmsTestCase dbsms = new DebugSmsMmsTestCase();
						// The current code and timeS go to extractEntities. A positive entity
						// category replaces cat, and the extracted fields are copied into the
						// result.
						FilterResult eleCatB = dbsms.extractEntities(sender, body, context, cat, timeS);
						int entityCat = eleCatB.getEntityCategory();
						if (entityCat > 0) {
							// If a copy fails partway, the fields copied so far stay set, and cat
							// still becomes the entity category.
							try {
								result.setEntityCategory(eleCatB.getEntityCategory());
								result.verdict = eleCatB.getEntityCategory();
								result.setAmount(eleCatB.getAmount());
								result.setBalance(eleCatB.getBalance());
								result.setAccountNumber(eleCatB.getAccountNumber());
								result.setCardNumber(eleCatB.getCardNumber());
								result.setBankName(eleCatB.getBankName());
								result.setMerchant(eleCatB.getMerchant());
								result.setTransactionType(eleCatB.getTransactionType());
								result.setDueDate(eleCatB.getDueDate());
								result.setMinimumDue(eleCatB.getMinimumDue());
								result.setTotalDue(eleCatB.getTotalDue());
								result.setReferenceNumber(eleCatB.getReferenceNumber());
								result.setOtp(eleCatB.getOtp());
								result.setTransactionDate(eleCatB.getTransactionDate());
								result.setEntityName(eleCatB.getEntityName().trim());
								result.setCurrency(eleCatB.getCurrency());
								result.setBillerName(eleCatB.getBillerName());
								result.setPolicyNumber(eleCatB.getPolicyNumber());
								result.setPnr(eleCatB.getPnr());
								result.setTravelDate(eleCatB.getTravelDate());
								result.setOrigin(eleCatB.getOrigin());
								result.setDestination(eleCatB.getDestination());
								result.setSeatInfo(eleCatB.getSeatInfo());
								result.setDeliveryStatus(eleCatB.getDeliveryStatus());
								result.setTrackingId(eleCatB.getTrackingId());
							} catch (Exception e) {
							}
							cat = entityCat;
						}
					}
				} catch (Exception e) {
				}
			}

			// Four more comma-separated keyword lists drive the heuristics below. An index past a
			// list's end throws inside the surrounding try, which skips the rest of that block.
			String[] sc = sh_scampat.getString("newcase13", "~").split(",");

			String[] score13 = sh_scampat.getString("case16", "~").split(",");
			String[] scbig = sh_scampat.getString("extra10", "~").split(",");

			String[] scbig12 = sh_scampat.getString("allcase12", "~").split(",");

			try {
				// This block is not guarded by cat == 0. Its matches replace whatever code earlier
				// steps produced, including a 2 from the trust filter or an entity category.
				if (lowerBody.contains(score13[15]) || lowerBody.contains(score13[36])) {
					// The subject is the first 40% of the body, but never fewer than 65 characters
					// unless the body is shorter. A 100-character body gives 40, which is raised
					// to 65. A 300-character body gives 120. A 50-character body gives 20, which
					// is raised to the full 50.
					int parts = (lowerBody.length() * 40) / 100;
					parts = parts < 65 ? (lowerBody.length() > 65 ? 65 : lowerBody.length()) : parts;
					String subjectOfSms = lowerBody.substring(0, parts);

					if (lowerBody.contains(score13[15])) {
						Pattern pattern = Pattern.compile("(?i)" // case-insensitive
								+ scbig12[30] + "\\s" + sc[0] + "\\s" + score13[15] + "");
						Matcher emailMatcher = pattern.matcher(body);
						if (emailMatcher.find()) {
							cat = 3;

						} else {

							// This captures up to 30 characters on each side of the keyword
							// (groups 1 and 5) and the keyword with its optional separator (group
							// 3). Group 3 is then checked against the subject.
							Pattern p11 = Pattern.compile(
									"(?i)((\\W|\\w){0,30})(" + score13[24] + "(\\W|)" + score13[15] + ")((\\W|\\w){0,30})");

							Matcher m11 = p11.matcher(body);

							if (m11.find()) {

								String spart = m11.group(1), epart = m11.group(5);

								boolean inSubject = subjectOfSms.contains(m11.group(3).toLowerCase());

								if (inSubject) {

									String f = spart + " ---- " + epart;

									// Only whitespace, letters, digits, '.', '-' and ':' survive,
									// so punctuation around the keyword cannot break the
									// alternation search that follows.
									f = f.replaceAll("[^\\sa-zA-Z0-9\\.\\-\\:]", "");

									pattern = Pattern
											.compile("(?i)(" + score13[25] + "|" + scbig[21] + "|" + scbig12[42] + "|"
													+ scbig[44] + "|" + scbig[45] + "|" + score13[49] + "|"
													+ score13[48] + "(\\W+|)" + score13[50] + ")");

									emailMatcher = pattern.matcher(f);
									if (emailMatcher.find()) {

										cat = 1;
									}
								}

							}
						}

					}

					if (cat == 0 && lowerBody.contains(score13[36])) {
						Pattern pattone = Pattern.compile("(?i)(" + scbig12[23] + "|" + score13[33] + ")" + "\\s"
								+ "(" + score13[34] + "|" + score13[35] + ")" + "\\s" + score13[36]);
						Matcher matchone = pattone.matcher(subjectOfSms);
						if (matchone.find()) {
							cat = 1;
						}

					}
				}

				if (cat == 0) {

					// Only the first 30 lower-cased characters are searched here.
					int parts = lowerBody.length();
					parts = (parts > 30 ? 30 : parts);

					String subjectOfSms = lowerBody.substring(0, parts);

					Pattern p34 = Pattern.compile("(?i)" + score13[43]);
					Matcher m34 = p34.matcher(subjectOfSms);

					Pattern p35 = Pattern.compile("!\\s*!");
					Matcher m35 = p35.matcher(subjectOfSms);

					// A 1 requires both an occurrence of score13[43] and two exclamation marks
					// (optionally separated by spaces) within those 30 characters.
					if (m34.find() && m35.find()) {
						cat = 1;
					} else {

						// The fallback searches the first 20 characters of the original-case body
						// for capital letters right before the "!!". For example "HURRY!! Offer"
						// matches.
						if (m35.find()) {
							parts = body.length();
							parts = (parts > 20 ? 20 : parts);
							subjectOfSms = body.substring(0, parts);

							Pattern p6 = Pattern.compile("[A-Z]+(\\W+|)!\\s*!");
							Matcher m6 = p6.matcher(subjectOfSms);

							if (m6.find()) {
								cat = 1;
							}

						}
					}

				}
			} catch (Exception e) {
			}

			try {
			if (cat == 0) {

				// Symbols other than '.', '-' and ':' are removed, so the counted keyword matches
				// even when punctuation was inserted into it.
				String strippedBody = lowerBody.replaceAll("[^\\sa-zA-Z0-9\\.\\-\\:]", "");

				Matcher pmul = MessageUtils.matchPattern(MessageUtils.newBuilderFrom("("), score13[44], ")", strippedBody);
				int occ = 0;
				while (pmul.find()) {
					++occ;
				}
				// Two or more keyword occurrences also need a run of 8 digits, spaces, parentheses
				// or dashes somewhere in the body, such as "98-76 54".
				if (occ >= 2) {

					Pattern pmul2 = Pattern.compile("[0-9 \\)\\(\\-]{8}");
					Matcher m34 = pmul2.matcher(lowerBody);
					if (m34.find()) {
						cat = 1;
					}
				}
			}

			if (cat == 0) {
				if (lowerBody.contains(score13[47])) {

					Pattern pintro = Pattern.compile("(" + score13[45] + ")");
					Pattern poutro = Pattern.compile("(" + score13[46] + ")");

					Matcher minstr = pintro.matcher(lowerBody);
					Matcher moutro = poutro.matcher(lowerBody);

					// Both the intro and outro patterns together give 1. With only the outro, the
					// message must end in a phone-like number.
					if (minstr.find() && moutro.find()) {

						cat = 1;
					} else {
						if (moutro.find()) {
							String smslen = lowerBody;
							int lenb = body.length();

							// Only the last 80 characters are scanned, because a contact number is
							// expected near the end.
							smslen = lenb > 80 ? smslen.substring(lenb - 80, lenb) : smslen;

							Pattern pmul5 = Pattern.compile("[0-9\\(\\)\\-\\+]{8,}");
							Matcher m35 = pmul5.matcher(smslen);

							while (m35.find()) {
								// Everything except '+' and digits is dropped before the prefix
								// test. For example "(0)98765-43210" becomes "09876543210", which
								// matches an optional +91 or 0 followed by 9, 8, 7 or 6.
								String temp = m35.group().replaceAll("[^+0-9]", "");
								Pattern pmul6 = Pattern.compile("^(\\+91|0|)([9876])");
								Matcher m36 = pmul6.matcher(temp);

								if (m36.find()) {
									cat = 1;
								}
							}

						}
					}

				}
			}
			} catch (Exception e) {
			}

			try {

				if (cat == 0) {
					// Any exception from ML.classifyBody is printed, and cat stays 0 so the
					// remaining checks still run.
					cat = p.classifyBody(body);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// hasNonAscii becomes true only when an undecided body is not pure ASCII, whatever its
			// length. Undecided ASCII bodies under 70 characters are settled as 3.
			boolean hasNonAscii = false;

			if (cat == 0) {

				if (body.length() < 70 && isAscii(body)) {
					hasNonAscii = false;
					cat = 3;
				} else if (isAscii(body)) {
					hasNonAscii = false;
				} else
					hasNonAscii = true;

			}

			if (cat == 0) {
				// Any "%" followed by "off", with optional spaces, counts as an offer and gives 1.
				if (Pattern.compile("(?i)" + "%\\s*off").matcher(body).find()) {
					cat = 1;
				}
			}
			if (cat == 0) {

				// a failure in one of these checks skips the remaining ones
				try {
					if (body.toLowerCase().contains("" + scbig12[22] + "")) {
						Pattern pmul6 = Pattern.compile("(?i)("+"" + scbig12[22]+""+"\\s*("+ scbig12[23] + "|s"+")"+"\\s*"+scbig12[24]+"\\s*(\\w+|)\\s*[\\w]+"+scbig12[25]+")");
						if (pmul6.matcher(body).find()) {
							cat = 3;
						}
					}
					if (cat == 0) {
						if (lowerBody.contains(scbig12[19]) || lowerBody.contains(scbig12[20])
								|| lowerBody.contains(scbig12[21]) || lowerBody.contains(scbig12[55])) {
							// This looks for one of the keywords, up to three words, then "rs" or
							// "inr", a non-word run and digits. An example shape is "KEYWORD of
							// Rs. 500".
							Pattern pmul = Pattern.compile("(?i)(" + scbig12[19] + "|" + scbig12[20] + "|"
									+ scbig12[20] + "\\(s\\)|" + scbig12[21] + "|" + scbig12[55] + "|" + scbig12[55]
									+ "u)\\W+(\\w+|)\\s*(\\w+|)\\s*(\\w+|)\\s*(rs|inr)(\\W+)[\\d]+");
							Matcher m234 = pmul.matcher(body);

							if (m234.find()) {
								cat = 3;
							}

						}
					}
					if (cat == 0) {
						if (body.toLowerCase().contains("" + scbig12[18] + "")) {
							Pattern pmul6 = Pattern
									.compile("(?i)(" + scbig12[15] + "|" + scbig12[16] + "|" + scbig12[17] + ")");
							if (pmul6.matcher(body).find()) {
								cat = 3;
							}
						}
					}
					if (cat == 0) {

						boolean hasTransactionType = lowerBody.contains(scbig12[34]);

						if (hasTransactionType || lowerBody.contains(scbig12[35])

								|| lowerBody.contains(scbig[51])) {

							Pattern p10 = Pattern
									.compile("(?i)(" + scbig[27] + "|" + scbig[9] + "\\s" + scbig[8] + "|" + scbig[7]
											+ "\\s" + scbig[8] + "|" + scbig[8] + "\\s" + scbig[29]
											+ ")\\s(\\w+|)\\s*(\\w+|)\\s*(" + scbig12[34] + "|"
											+ scbig12[35] + "|" + scbig[51] + ")");
							Matcher m10 = p10.matcher(body);

							if (m10.find()) {
								cat = 3;
							}

						}
					}
				} catch (Exception e) {
				}

				// a failure in any of the following checks ends the filtering
				String filteredUrl = "";
				try {
					if (cat == 0) {

						// This finds dotted tokens such as "shop.example.com/x" or "bit.ly/abc".
						// Each one is removed from a copy of the body, and filteredUrl keeps the
						// last match.
						Pattern pcancel = Pattern
								.compile("((\\w+)(\\.)[a-z0-9A-Z]+(\\.)(\\w+)(\\/|).*?( |$))|((\\w+)(\\.|)[a-z0-9A-Z]+(\\.)(\\w+)(\\/).*?( |$|\\n))");
						Matcher pmatchcancel = pcancel.matcher(body);
						String smsWithoutUrl = body;
						while (pmatchcancel.find()) {

							smsWithoutUrl = smsWithoutUrl.replace(pmatchcancel.group(), "");
							filteredUrl = pmatchcancel.group();
						}
						boolean isFinalUrl = true;
						// For a link shorter than 60 characters, the pieces between dots and
						// slashes are checked, up to the first three. An all-digit piece marks it
						// as a number rather than a link: "rs.500.00" splits into "rs" and "500"
						// and is rejected. "bit.ly/abc" passes and gives 1.
						if (filteredUrl.length() < 60 && !filteredUrl.equals("")) {
							String[] dotslash = filteredUrl.split("\\.|\\/");
							int i = 0;
							outer: for (String split : dotslash) {
								if (i == 3)
									break;

								if (TextUtils.isDigitsOnly(split)) {
									isFinalUrl = false;
									break outer;
								}
								i++;
							}

							if (isFinalUrl) {
								cat = 1;
							}

						}
					}

					String sms_with_url = filteredUrl;
					// The keyword alternation comes from the regevh11 preference and is followed
					// by 1–2 digits, 1–3 letters and 1–4 digits, each optionally separated by
					// spaces or dashes.
					Pattern p10 = Pattern.compile("(?i)(\\W|^)(" + sh_scampat.getString("regevh11", "~") + ")"
							+ "(\\s*|-)[0-9]{1,2}(\\s*|-)[a-zA-Z]{1,3}(\\s*|-)[0-9]{1,4}" + "(\\W|$)");
					Matcher matcher11 = p10.matcher(body);

					int from = 0, to = 0, urlFrom = 0, urlTo = 0;
					String matchedText = "";
					boolean matchFound = false;
					if (matcher11.find()) {
						matchedText = matcher11.group();
						// With no link found, sms_with_url is empty. Both its start and end are
						// then 0, so any match lies "outside" it.
						urlFrom = body.indexOf(sms_with_url);
						matchFound = true;
						urlTo = urlFrom + sms_with_url.length();
						from = body.indexOf(matchedText);
						to = body.indexOf(matchedText) + matchedText.length();

					}

					// the match counts only when it lies outside the link found above
					if (!sms_with_url.contains(matchedText) && matchFound == true && (from >= urlTo || to <= urlFrom)) {
						cat = 3;
					}

					String sc_case14[], pre_case = "case14";
					sc_case14 = sh_scampat.getString(pre_case, "~").split(",");
					if (cat == 0) {
						// Each bracket is a character class built from a stored list entry. The
						// counts fix a 15-character shape that must appear anywhere in the body.
						Pattern doller = Pattern.compile("" + "[" + sc_case14[52] + "]" + "{2}" + "[" + sc_case14[54]
								+ "]" + "{5}" + "[" + sc_case14[52] + "]" + "{4}" + "[" + sc_case14[54] + "]" + "{1}"
								+ "[" + sc_case14[52] + "]" + "{1}" + "[" + sc_case14[54] + "]" + "{1}"
								+ "[" + sc_case14[59] + "]" + "{1}");
						Matcher m1 = doller.matcher(body);

						if (m1.find()) {
							cat = 3;
						}
					}
					if (cat == 0) {
						try {
							Pattern doller = Pattern.compile("(?i)" + "" + "[" + sc_case14[54] + "]" + "{5}" + "[" + sc_case14[52]
									+ "]" + "{4}" + "[" + sc_case14[54] + "]" + "{1}" + "");
							Matcher m1 = doller.matcher(body);

							if (m1.find()) {

								String wordBeforeCC = "", str = body;
								// Up to 20 characters before the match are searched for either
								// keyword. A match at index 12 uses the text from index 0 to 12.
								int start = m1.start();
								start -= 20;
								start = start < 0 ? 0 : start;

								wordBeforeCC = str.substring(start, m1.start()).toLowerCase();
								if (wordBeforeCC.contains("" + sc_case14[56] + "")
										|| wordBeforeCC.contains("" + sc_case14[57] + "")) {
									cat = 3;
								}
							}
						} catch (Exception e) {
						}
					}

					if (cat == 0) {

						if (lowerBody.contains(scbig[52])) {

							Pattern paytm = Pattern
									.compile("(?i)" + "(" + scbig12[23] + "\\s" + scbig[9] + ")\\s(\\w+|)\\s*"
											+ scbig[52] + "\\s" + scbig12[1] + "(|" + "s" + ")" + "\\s" + scbig[38]
											+ "\\s*[+0-9]");
							Matcher pays = paytm.matcher(body);

							if (pays.find()) {
								cat = 3;
							}

						}
					}
					if (cat == 0) {

						// After the keywords, the pattern needs up to two symbols and then a
						// 7-character code of capital letters and digits.
						String strappmsg = "((?i)(" + scbig[21] + ")(\\W+\\w+|)\\s*(" + scbig[3] + "|" + scbig[4]
								+ "ber|#))(\\W+\\w+|)\\s*(\\W){0,2}\\s*[A-Z0-9]{7}";
						Pattern appmsg = Pattern.compile(strappmsg);
						Matcher matapp = appmsg.matcher(body);
						if (matapp.find()) {
							cat = 3;
						}
					}
					if (cat == 0) {
						try {
							// After the keyword comes a code of four capital letters, an optional
							// space, a digit and six capital letters or digits.
							String straadharmsg = "(?i)(" + sc[13] + ")\\s*(\\w+|)(\\W+)([A-Z]{4}(\\s|)[0-9][0-9A-Z]{6})";
							Pattern aadharmsg = Pattern.compile(straadharmsg);
							Matcher matadhar = aadharmsg.matcher(body);

							if (matadhar.find()) {
								cat = 3;
							}
						} catch (Exception e) {
						}
					}

					if (cat == 0) {
						try {
							// A 12-character run follows the keywords, and the whole match must
							// contain at least one digit to count.
							String strepancardmsg = "((?i)" + sc[14] + "|" + scbig[10] + "|" + scbig[11] + "|" + sc[15] + "|"
									+ sc[16] + ")\\s*(\\W|\\w){0,12}[" + sc_case14[59] + "]{12}";
							Pattern epancardmsg = Pattern.compile(strepancardmsg);
							Matcher matepancard = epancardmsg.matcher(body);

							if (matepancard.find()) {
								if (matepancard.group().toLowerCase().matches(".*\\d+.*")) {
									cat = 3;
								}
							}
						} catch (Exception e) {
						}
					}

					if (cat == 0) {
						try {
							if (body.toLowerCase().contains("" + sc[19] + "")) {
								String sloghukum = "((?i)" + scbig12[13] + ")\\s*(\\W|\\w){0,8}(" + sc[17] + "|" + sc[18] + ") ";
								Pattern ploghukum = Pattern.compile(sloghukum);
								Matcher mloghukum = ploghukum.matcher(body);
								if (mloghukum.find()) {
									cat = 3;
								}
							}
						} catch (Exception e) {
						}
					}

					if (cat == 0) {
						try {
							String smailid = "(?i)" + sc[31] + "" + sc[42] + "\\s(" + sc[32] + "|" + sc[33] + ")";
							Pattern pmailid = Pattern.compile(smailid);
							Matcher mmailid = pmailid.matcher(body);
							if (mmailid.find()) {
								cat = 3;
							}
						} catch (Exception e) {
						}

					}

					if (cat == 0) {
						try {
							if (body.toLowerCase().contains("" + sc[40] + "")) {

								String catchmailid = "(?i)" + sc[40] + "\\s(\\w+|)\\s*(\\w+|)\\s*(" + sc[31] + "|" + sc[41] + ")";
								Pattern catchmailidpattern = Pattern.compile(catchmailid);
								Matcher matchmailid = catchmailidpattern.matcher(body);
								if (matchmailid.find()) {
									cat = 3;
								}
							}
						} catch (Exception e) {
						}
					}

					if (cat == 0) {
						// a failure here skips the remaining checks of this group only
						try {
							if (body.toLowerCase().contains("" + sc_case14[15] + "")) {

								// Any run of three or more digits anywhere in the body satisfies
								// this; the number is not tied to the keyword's position.
								Pattern accLast = Pattern.compile("[0-9]{3,}");
								Matcher m9 = accLast.matcher(body);

								if (m9.find()) {

									if (lowerBody.contains("" + scbig12[48] + "")
											|| lowerBody.contains("" + scbig12[49] + "")) {

										cat = 3;
									}
								}
							}

							if (cat == 0) {

								String pathern = "(?i)(" + scbig[14] + ")(\\W|\\w){1,10}(" + scbig[15] + "|" + scbig[16] + "|"
										+ scbig[17] + "|" + scbig[32] + "|" + scbig[53] + ")";
								Pattern p1 = Pattern.compile(pathern);
								Matcher m1 = p1.matcher(body);
								if (m1.find()) {
									cat = 3;
								}
							}
							if (cat == 0) {

								try {

									if (body.toLowerCase().contains("" + score13[26] + "")) {
										Matcher dateM = Pattern.compile("(?i)(" + score13[29] + ")\\W").matcher(lowerBody);

										int occDate = 0;
										while (dateM.find()) {
											++occDate;
										}
										// Three or more occurrences of the date pattern give 1, so
										// a single date in an account message is not enough.
										if (occDate >= 3)
											cat = 1;

									}
									if (body.toLowerCase().contains("" + score13[27] + "") && cat == 0) {

										Matcher am1 = Pattern.compile("(?i)" + score13[27] + "\\s*" + score13[28])
												.matcher(lowerBody);

										// The loop sets 1 on the first find and then simply drains
										// any remaining matches.
										while (am1.find())
											cat = 1;
									}

								} catch (Exception e) {
								}
							}

							if (cat == 0) {
								try {
									if (lowerBody.contains(sc_case14[37] + " " + sc_case14[38]) && Pattern
											.compile("(?i)" + "\\W" + sc_case14[39] + "\\W").matcher(body).find()) {
										cat = 1;
									}
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
					}

					if (cat == 0) {
						// ML.classifyBodyForSender also receives hasNonAscii, which is false
						// whenever the body is pure ASCII.
						cat = p.classifyBodyForSender(body, sender, hasNonAscii);
					}

					if (cat == 0) {

						if (body.length() > 42) {

							// Only the last 40 characters are searched, and only for bodies longer
							// than 42.
							String str = body.substring(body.length() - 40);
							Pattern merc = Pattern
									.compile("(?i)" + scbig12[40] + "\\s*" + scbig12[41] + "\\s");
							Matcher merm = merc.matcher(str);
							if (merm.find()) {
								cat = 1;
							}
						}

					}

					if (cat == 0) {
						SharedPreferences smpersps = context.getSharedPreferences("ONSPG", Context.MODE_MULTI_PROCESS);
						String strspgssw = smpersps.getString("getStringOSP7", "~~");

						try {
							// The pattern text comes from the ONSPG preferences. The default "~~"
							// matches only a literal "~~". A malformed stored pattern throws
							// PatternSyntaxException, which is caught, leaving cat unchanged.
							Pattern okot = Pattern.compile("(" + strspgssw + ")");
							Matcher okotm = okot.matcher(body);

							if (okotm.find()) {
								cat = 1;
							}
						} catch (Exception e) {
						}

					}

					if (cat == 0) {

						Pattern order = Pattern
								.compile("(?i)" + scbig12[42] + "\\s*(" + scbig12[43] + "|" + scbig12[44] + ")");
						Matcher m1 = order.matcher(body);

						if (m1.find()) {
							cat = 1;
						}
					}

					if (cat == 0) {

						if (lowerBody.contains(scbig12[45]) || lowerBody.contains(scbig12[46])) {
							Pattern p1 = Pattern.compile("(?i)\\%\\s*(\\w+|)\\s*(\\w+|)\\s("
									+ scbig12[45] + "|" + scbig12[46] + ")");
							Matcher m1 = p1.matcher(body);
							if (m1.find()) {
								cat = 1;
							}

						}

					}

					if (cat == 0) {
						// share of words written in capitals
						String words[] = body
								.split("(\\s|((\\W)(?![0-9])|(,(?![0-9])))|:)|(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])|((?i)BHK)");

						double partsincaps = 0, total = 0, perc = 0;
						for (int i = 0; i < words.length; i++) {
							// Words of three or more capitals count toward both tallies; other
							// words of three or more letters count only toward the total.
							if (words[i].matches("[A-Z]{3,}")) {
								partsincaps++;
								total++;
							} else if (words[i].matches("[A-Za-z]{3,}"))
								total++;

						}
						// More than 7 capital words, making up over 69% of counted words, give 1.
						// For example, 8 of 10 words is 80%.
						if (partsincaps > 7) {
							perc = (Double.parseDouble(String.valueOf(partsincaps))
									/ Double.parseDouble(String.valueOf(total)) * 100);
							if (perc > 69) {
								cat = 1;
							}
						}
						// Short bodies, under 105 characters, need only 6 capital words.
						if (cat == 0 && body.length() < 105 && partsincaps > 5) {
							cat = 1;
						}

						if (cat == 0) {

							Pattern offPattern = Pattern.compile("(?i)(rs|inr)(\\w|\\W){0,8}off");
							Matcher offMatcher = offPattern.matcher(body);
							if (offMatcher.find())
								cat = 1;
						}

					}
				} catch (Exception e) {
					// An exception anywhere from the link check onward ends this group of checks,
					// and cat keeps its current value.
					e.printStackTrace();
				}

			}

		} else

		{
			// For this branch, offer parsing and entity extraction run first, whatever later list
			// checks decide.
			FilterResult ans = p.parseMessage(body, context);
			cat = ans.getOfferCategory();
			result.setOfferText("" + ans.getOfferText());
			result.setSavings("" + "" + ans.getSavings());

			// entity filter
			SharedPreferences sh_scampat = context.getSharedPreferences("PSSBNK", Context.MODE_MULTI_PROCESS);

			String[] bnk_pssw = sh_scampat.getString("entrycrd1", "~").split(",");
			String[] alt = sh_scampat.getString("altentt1", "~").split(",");

			try {
			// Unlike the other branch, no inner try guards the copying, so a failure there leaves
			// only the fields copied so far.
			if ((cat == 0 || cat == 4 || cat == 3) && !trust_filter_active) {
				if (body.toLowerCase().contains("" + bnk_pssw[0] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[1] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[2] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[3] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[6] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[5] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[4] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[7] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[8] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[9] + "")
						|| body.toLowerCase().contains("" + bnk_pssw[10] + "")
						|| body.toLowerCase().contains("" + alt[0] + "")
						|| body.toLowerCase().contains("" + alt[1] + "") || body.toLowerCase().contains("tk.")
						|| body.toLowerCase().contains("" + alt[3] + "")
						|| body.toLowerCase().contains("" + alt[4] + "")
						|| body.toLowerCase().contains("" + alt[5] + "")
						|| body.toLowerCase().contains("" + alt[6] + "")
						|| body.toLowerCase().contains("" + alt[7] + "")
						|| body.toLowerCase().contains("" + alt[8] + " " + alt[10] + "")
						|| body.toLowerCase().contains("" + alt[9] + " " + alt[10] + "")
						|| body.toLowerCase().contains(alt[11]) || body.toLowerCase().contains(alt[14])
						|| body.toUpperCase().contains(alt[15]) || body.toUpperCase().contains(alt[16])
						|| body.toUpperCase().contains(alt[17]) || body.toLowerCase().contains(alt[18])
						|| body.toLowerCase().contains("" + alt[19] + " " + alt[22] + "")
						|| body.toLowerCase().contains("" + alt[20] + " " + alt[22] + "")
						|| body.contains("" + alt[23] + "") || body.contains("" + alt[24] + "")
						|| body.contains(" " + alt[25] + " ")
						|| body.toLowerCase().contains("" + alt[21] + " " + alt[22] + "")
						|| body.contains(" " + alt[26] + " ")) {
					DebugSmsMmsTestCase dbsms = new DebugSmsMmsTestCase();
					FilterResult eleCatB = dbsms.extractEntities(sender, body, context, cat, timeS);
					if (eleCatB.getEntityCategory() > 0) {
						result.setEntityCategory(eleCatB.getEntityCategory());
						// This verdict is overwritten at the end by the code from the list checks
						// below; only the entity fields themselves survive in the result.
						result.verdict = eleCatB.getEntityCategory();
						result.setAmount(eleCatB.getAmount());
						result.setBalance(eleCatB.getBalance());
						result.setAccountNumber(eleCatB.getAccountNumber());
						result.setCardNumber(eleCatB.getCardNumber());
						result.setBankName(eleCatB.getBankName());
						result.setMerchant(eleCatB.getMerchant());
						result.setTransactionType(eleCatB.getTransactionType());
						result.setDueDate(eleCatB.getDueDate());
						result.setMinimumDue(eleCatB.getMinimumDue());
						result.setTotalDue(eleCatB.getTotalDue());
						result.setReferenceNumber(eleCatB.getReferenceNumber());
						result.setOtp(eleCatB.getOtp());
						result.setTransactionDate(eleCatB.getTransactionDate());
						result.setEntityName(eleCatB.getEntityName().trim());
						result.setCurrency(eleCatB.getCurrency());
						result.setBillerName(eleCatB.getBillerName());
						result.setPolicyNumber(eleCatB.getPolicyNumber());
						result.setPnr(eleCatB.getPnr());
						result.setTravelDate(eleCatB.getTravelDate());
						result.setOrigin(eleCatB.getOrigin());
						result.setDestination(eleCatB.getDestination());
						result.setSeatInfo(eleCatB.getSeatInfo());
						result.setDeliveryStatus(eleCatB.getDeliveryStatus());
						result.setTrackingId(eleCatB.getTrackingId());


					}
				}
			}
			} catch (Exception e) {
			}

			// the remaining checks start over without the offer category
			cat = 0;

			// auto reply filter
			String pref_trial_duration = readFileText(context, "trialflag.txt");
			if (isPremium(context) || pref_trial_duration.equals("0")) {
				ArrayList<AutoReply> autoReplies = new ArrayList<AutoReply>();

				try {

					AutoReplyLoader ld = new AutoReplyLoader(context);
					autoReplies = ld.loadAll();

					if (autoReplies.size() > 0) {

						for (int i = 0; i < autoReplies.size(); i++) {
							AutoReply autoReply = autoReplies.get(i);

							String trimMsg = "";
							// As in classify, spaces and dashes are not stripped before keeping
							// the last 8 characters.
							if (autoReply.getNumber().length() > 8) {
								trimMsg = autoReply.getNumber().substring(autoReply.getNumber().length() - 8);
							} else {
								trimMsg = autoReply.getNumber();
							}
							if (sender.contains(trimMsg)) {
								cat = 1;

								final String number = autoReply.getNumber();
								final String text = autoReply.getMessage();

								Thread t = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											SmsManager smsManager = SmsManager.getDefault();
											PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
													new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
											smsManager.sendTextMessage(number, null, text, sentPI, null);

											ML phf = new ML(context);
											String formattedNumber = phf.format(number);
											if (formattedNumber.equals("")) {
												formattedNumber = number;
											}

											String arp_to = context.getString(R.string.autoresponse_logs_send_to);
											arp_to = arp_to + " " + formattedNumber;
											String timestamp = String.valueOf(System.currentTimeMillis());
											SmsLogWriter myWriter = new SmsLogWriter(context);
											myWriter.writeLog(number, arp_to, timestamp, "0", "-1", "1", text);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

								t.start();

							}
						}

					}
				} catch (Exception e) {

					e.printStackTrace();

				}
			}

			if (cat == 0) {
				// The ex-block check runs after auto-replies here. A sender matched by an
				// auto-reply entry gets the reply and a 1, even if listed in blockmyex.txt.
				cat = matchBlockedEx(sender);
			}

			if (cat == 0) {

				cat = matchBlockList(sender);

			}

			if (cat == 0) {

				SharedPreferences shpref = context.getSharedPreferences("prem_block_phrase", Context.MODE_MULTI_PROCESS);
				boolean block_prem = shpref.getBoolean("do_it", false);
				SharedPreferences sh_trial = PreferenceManager.getDefaultSharedPreferences(context);
				String premiumStatus = sh_trial.getString("premiumstatusInApp", "None");
				// Block keywords need prem_block_phrase do_it set, and a premiumstatusInApp value
				// other than "None", read directly rather than through isPremium.
				if (block_prem && !premiumStatus.equals("None")) {
					cat = matchBlockKeyword(body);
				}
			}

			// After the reset, only 0, 1 and 5 can reach this point, so this turns an undecided
			// message into 2.
			if (cat != 1 && cat != 5) {
				cat = 2;
			}

		}

		// The final code always overwrites result.verdict, including any entity category set
		// above.
		result.verdict = cat;

		return result;

	}

	/**
	 * Wildcard entries from AllowSeries.txt, compared upper-cased. "*123" matches senders ending
	 * in 123, "AB*" matches senders starting with AB, and "*X*" matches senders containing X. Any
	 * match returns 2. Entries without a star, or a lone "*", never match, and entries are not
	 * trimmed.
	 */
	public int matchAllowSeries(String sender) {
		int result = 0;
		String seriesstring = readFileContents(context, "AllowSeries.txt");
		String seriesstringupper = seriesstring.toUpperCase();
		String strupper = sender.toUpperCase();
		if (seriesstring.trim().length() > 0) {
			String[] words = seriesstringupper.split(",");
			for (String series : words) {
				if (series.startsWith("*") && !series.equals("") && series.length() > 1
						&& strupper.endsWith(series.substring(1))) {

					return 2;
				} else if (series.endsWith("*") && !series.equals("") && series.length() > 1
						&& strupper.startsWith(series.substring(0, series.length() - 1))) {

					return 2;

				} else if (series.endsWith("*") && !series.equals("") && series.length() > 1 && series.startsWith("*")) {
					// "*X*" reaches this third test because the first two would need the sender to
					// end with "X*" or start with "*X".
					series = series.replaceAll("\\*", "");

					if (strupper.contains(series)) {

						return 2;
					}
				}

			}
			return 0;
		}
		return result;
	}

	/**
	 * Minimal classification with no body heuristics. For checkSender code 0, the list order is
	 * allow series, ex-block, block list, trusted list, block series, allow keywords, then block
	 * keywords. For any other code, it checks ex-block, block list, auto-replies and block series,
	 * and defaults to 2. An undecided result from the first branch also becomes 2.
	 */
	public FilterResult classifyBasic() {

		FilterResult result = new FilterResult();

		ML p = new ML(context);

		int cat = 0;

		cat = p.checkSender(sender);
		if (cat == 0) {

			cat = matchAllowSeries(sender);

			if (cat == 0) {

				cat = matchBlockedEx(sender);
			}

			if (cat == 0) {

				cat = matchBlockList(sender);
			}

			if (cat == 0) {

				cat = matchTrustedList(sender);
			}
			if (cat == 0) {

				cat = matchBlockSeries(sender);
			}
			if (cat == 0) {
				SharedPreferences shpref = context.getSharedPreferences("prem_allow_phrase", Context.MODE_MULTI_PROCESS);
				boolean allow_prem = shpref.getBoolean("sender", true);
				if (allow_prem)
					cat = matchAllowKeyword(body);
			}

			if (cat == 0) {

				SharedPreferences shpref = context.getSharedPreferences("prem_block_phrase", Context.MODE_MULTI_PROCESS);
				if (isPremium(context)) {
					cat = matchBlockKeyword(body);
				}
			}
		}

		else {
			cat = matchBlockedEx(sender);

			if (cat == 0 && matchBlockList(sender) == 1)
				cat = 1;

			// Here auto-replies depend only on isPremium; trialflag.txt is not consulted.
			if (isPremium(context) && cat == 0) {
				ArrayList<AutoReply> autoReplies = new ArrayList<AutoReply>();
				try {
					AutoReplyLoader ld = new AutoReplyLoader(context);
					autoReplies = ld.loadAll();

					if (autoReplies.size() > 0) {

						for (int i = 0; i < autoReplies.size(); i++) {
							AutoReply autoReply = autoReplies.get(i);

							String trimMsg = "";
							String ref = autoReply.number;
							// Spaces, dashes and parentheses are stripped before the last 8
							// characters are compared, as in classifyFull's first branch.
							ref = ref.replaceAll("[\\s\\-()]", "");

							if (ref.length() > 8) {
								trimMsg = ref.substring(ref.length() - 8);
							} else {
								trimMsg = ref;
							}
							if (sender.contains(trimMsg)) {

								final String number = autoReply.number;
								final String text = autoReply.message;
								cat = 1;

								Thread t = new Thread(new Runnable() {
									@Override
									public void run() {
										try {

											SharedPreferences shsimused = context.getSharedPreferences("SIM_USED", Context.MODE_MULTI_PROCESS);
											SharedPreferences.Editor edshsi = shsimused.edit();

											edshsi.putInt("SIM_NUM", 2);
											edshsi.commit();

											SmsManager smsManager = SmsManager.getDefault();
											PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
													new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
											smsManager.sendTextMessage(number, null, text, sentPI, null);

											ML phf = new ML(context);
											String formattedNumber = phf.format(number);
											if (formattedNumber.equals("")) {
												formattedNumber = number;
											}

											String arp_to = context.getString(R.string.autoresponse_logs_send_to);
											arp_to = arp_to + " " + formattedNumber;
											String timestamp = String.valueOf(System.currentTimeMillis());
											SmsLogWriter myWriter = new SmsLogWriter(context);
											myWriter.writeLog(number, arp_to, timestamp, "0", "-1", "1", text);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

								t.start();

							}
						}

					}
				} catch (Exception e) {

					e.printStackTrace();

				}
			}

			if (cat == 0) {
				cat = matchBlockSeries(sender);
			}
			if (cat == 0)
				cat = 2;

		}

		// Only the first branch can still hold 0 here, and it is reported as 2.
		result.verdict = cat != 0 ? cat : 2;

		return result;
	}

	/**
	 * Works like matchAllowKeyword, but reads BlockKeywords.txt and returns 1 on a hit. The same
	 * untrimmed-entry and empty-entry rules apply.
	 */
	public int matchBlockKeyword(String body) {
		String keywordstring = readFileContents(context, "BlockKeywords.txt");
		String keywordstringupper = keywordstring.toUpperCase();
		String strupper = body.toUpperCase();
		if (keywordstring.trim().length() > 0) {
			String[] words = keywordstringupper.split(",");
			for (String word : words) {
				if (strupper.indexOf(word) >= 0) {
					return 1;// blocked keyword found
				}
			}
			return 0;
		}

		return 0;
	}

	/**
	 * Uses the same wildcard rules as matchAllowSeries, applied to BlockSeries.txt, and returns 1
	 * on a match.
	 */
	public int matchBlockSeries(String sender) {
		String seriesstring = readFileContents(context, "BlockSeries.txt");
		String seriesstringupper = seriesstring.toUpperCase();
		String strupper = sender.toUpperCase();

		if (seriesstring.trim().length() > 0) {
			String[] words = seriesstringupper.split(",");

			for (String series : words) {

				if (series.startsWith("*") && !series.equals("") && series.length() > 1
						&& strupper.endsWith(series.substring(1))) {
					return 1;

				} else if (series.endsWith("*") && !series.equals("") && series.length() > 1
						&& strupper.startsWith(series.substring(0, series.length() - 1))) {
					return 1;
				} else if (series.endsWith("*") && !series.equals("") && series.length() > 1 && series.startsWith("*")) {

					series = series.replaceAll("\\*", "");
					if (strupper.contains(series)) {
						return 1;
					}
				}
			}
			return 0;
		} else
			return 0;
	}

	public int matchBlockedEx(String sender) {
		String blockedNumbers = "";
		int result = 0;
		try {

			blockedNumbers = readFileContents(context, "blockmyex.txt");
			blockedNumbers = blockedNumbers.toUpperCase();

			// Only '+' and digits are kept from both the sender and the whole blocklist file. All
			// entries therefore merge into one digit string, and a match may span two entries.
			String senderFor1 = sender.replaceAll("[^+0-9]", "");
			if (senderFor1.length() > 4) {
				// This drops the first four characters: "+919876543210" becomes "876543210". A
				// five-digit sender such as "12345" reduces to "5". Senders with four or fewer
				// digits are compared whole.
				senderFor1 = senderFor1.substring(senderFor1.length() - (senderFor1.length() - 4));
			}

			String senderFor2 = blockedNumbers.replaceAll("[^+0-9]", "");

			// A sender with no digits never matches, because an empty string would be contained in
			// any list.
			if (senderFor1.length() > 0 && senderFor2.contains(senderFor1)) {
				result = 5;
			}

		} catch (Exception e) {

			return 0;
		}

		return result;
	}

	/**
	 * Returns 1 when the last 8 characters of the upper-cased sender, with spaces, dashes and
	 * parentheses removed, occur anywhere in blocklist.txt after the same removal. The file is
	 * searched as one string, so a match may span entries. An empty sender matches, because
	 * indexOf("") is 0.
	 */
	public int matchBlockList(String sender) {
		String prefnamecc = "country_code_dialog";
		String defvalue = "NULL";
		SharedPreferences sh_ds = PreferenceManager.getDefaultSharedPreferences(context);
		String str = sh_ds.getString(prefnamecc, defvalue);
		String blockListFile = readFileContents(context, "blocklist.txt");
		blockListFile = blockListFile.toUpperCase();

		String senderTemp = sender.toUpperCase();

		senderTemp = senderTemp.replaceAll("[\\s\\-()]", "");

		if (senderTemp.length() > 8) {
			senderTemp = senderTemp.substring(senderTemp.length() - 8);
		}
		blockListFile = blockListFile.replaceAll("[\\s\\-()]", "");

		if (blockListFile.indexOf(senderTemp) >= 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * Returns 2 when the last 8 upper-cased characters of the sender occur anywhere in
	 * trustedlist.txt. Unlike matchBlockList, no spaces or dashes are stripped, so "98765 43210"
	 * and "9876543210" compare different tails.
	 */
	public int matchTrustedList(String sender) {
		String prefnamecc = "country_code_dialog";
		String defvalue = "NULL";
		SharedPreferences sh_ds = PreferenceManager.getDefaultSharedPreferences(context);
		String str = sh_ds.getString(prefnamecc, defvalue);
		String trustedListFile = readFileContents(context, "trustedlist.txt");
		trustedListFile = trustedListFile.toUpperCase();

		String senderTemp = sender.toUpperCase();

		if (senderTemp.length() > 8) {
			senderTemp = senderTemp.substring(senderTemp.length() - 8);
		}

		if (trustedListFile.indexOf(senderTemp) >= 0) {
			return 2;
		}

		return 0;
	}

	/**
	 * Returns true when every character of text can be encoded as US-ASCII, and false on any
	 * exception from the shared encoder.
	 */
	public final boolean isAscii(String text) {
		try {
			return SmsFilter.asciiEncoder.canEncode(text);
		} catch (Exception e) {
			return false;
		}
	}

}
