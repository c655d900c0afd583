/*
 * Declares plain message objects, one class per kind of task result or screen request, each
 * holding only public fields that its constructors fill and no behavior of its own. A receiver
 * reads the fields directly. Constructors set different subsets of fields, and any field left
 * unset keeps the Java default: null for String and Boolean, false for boolean, and 0 for int.
 * Several classes pair a String msg with an int rscMsg, and a constructor fills only one of the
 * two, so a receiver has to check which one was set.
 */
package fr.brarator.ligeris.events;

import android.support.v4.app.Fragment;

import fr.brarator.ligeris.models.FragmentTrasitionModel;

import java.util.List;

public class ApplicationEvents {

	/* Handle global notification */
	public static class NetworkTaskStatus {
		/**
		 * Boxed Boolean, so status can hold null here; the constructor taking a primitive boolean
		 * autoboxes it into this field.
		 */
		public Boolean status;
		public String msg;
		public int rscMsg;
		public String destination;

		public NetworkTaskStatus(String destination, Boolean status) {
			this.status = status;
			this.destination = destination;
		}

		public NetworkTaskStatus(String destination, Boolean status, String msg) {
			this.status = status;
			this.destination = destination;
			this.msg = msg;
		}

		/**
		 * The overload is picked by the third argument's type: (dest, true, "text") reaches the
		 * String form and leaves rscMsg at 0, while (dest, true, 42) reaches this one and leaves
		 * msg null. A literal null third argument resolves to the String form, since an int cannot
		 * take null.
		 */
		public NetworkTaskStatus(String destination, boolean status, int msg) {
			this.destination = destination;
			this.status = status;
			this.rscMsg = msg;
		}

	}

	/* Handle global notification */
	public static class NetworkTaskDone {
		public boolean success;
		public String msg;
		public int rscMsg;
		/**
		 * Starts as an empty string rather than null, so the no-argument constructor yields
		 * destination equal to "" and success false.
		 */
		public String destination = "";

		public NetworkTaskDone() {
		}

		public NetworkTaskDone(String destination) {
			this.destination = destination;
		}

		public NetworkTaskDone(String destination, boolean success) {
			this.destination = destination;
			this.success = success;
			// Only this constructor sets msg to an empty string; the no-argument and one-argument
			// constructors leave it null, and the int form leaves it null too.
			msg = "";
		}

		public NetworkTaskDone(String destination, boolean success, String msg) {
			this.destination = destination;
			this.success = success;
			this.msg = msg;
		}

		public NetworkTaskDone(String destination, boolean success, int msg) {
			this.destination = destination;
			this.success = success;
			this.rscMsg = msg;
		}

	}

	public static class DownloadTaskDone {
		public String msg;

		public DownloadTaskDone(String msg) {
			this.msg = msg;
		}
	}

	public static class GetCurrentPaymentTaskDone {
		public String currentPayment;
		/**
		 * The field name is capitalised; the constructor copies its lowercase amount parameter
		 * into it.
		 */
		public String Amount;

		public GetCurrentPaymentTaskDone(String currentPayment, String amount) {
			Amount = amount;
			this.currentPayment = currentPayment;
		}

	}

	public static class addOccupantTaskDone {
		public String msg;
		public String destination;

		public addOccupantTaskDone(String destination, String msg) {
			this.destination = destination;
			this.msg = msg;
		}

	}

	public static class updateUserPicTaskDone {
		public String msg;

		public updateUserPicTaskDone(String msg) {
			this.msg = msg;
		}

	}
	
	public static class GettingPendingClaimsTaskDone {

		public boolean success;
		public String msg;
		public String destination;

		public GettingPendingClaimsTaskDone() {
		}

		public GettingPendingClaimsTaskDone(String destination, Boolean status,
				String msg) {
			// The Boolean status is unboxed into the primitive success field, so passing null
			// throws NullPointerException.
			this.success = status;
			this.destination = destination;
			this.msg = msg;
		}
	}
	
	
	/**
	 * Carries no data, so the class itself is the whole message.
	 */
	public static class GettingPendingClaimsHistoryTaskDone {

	}

	
	public static class UpdateBillingAdress {
		public boolean success;
		public String destination;
		
		public UpdateBillingAdress(String dest, boolean success) {
			this.success = success;
			this.destination = dest;
		}
	}

	public static class registerUser {
		public boolean success;
		public String destination;
		public String msg;
		public int rscMsg;

		public registerUser(String destination, boolean status, String msg) {
			this.success = status;
			this.destination = destination;
			this.msg = msg;
		}

		public registerUser(String destination, boolean status, int msg) {
			this.success = status;
			this.destination = destination;
			this.rscMsg = msg;
		}

		public registerUser(String destination, boolean status) {
			this.success = status;
			this.destination = destination;
		}

	}

	public static class GetContactsTaskDone {
		public Boolean status;
		public String msg;
		public String destination;

		public GetContactsTaskDone() {
		}

		public GetContactsTaskDone(String destination, Boolean status,
				String msg) {
			this.status = status;
			this.destination = destination;
			this.msg = msg;
		}
	}

	public static class GetExpirationSessionTaskDone {
		public Boolean status;
		public String msg;
		public String destination;

		public GetExpirationSessionTaskDone() {
		}

		public GetExpirationSessionTaskDone(String destination,
				Boolean status, String msg) {
			this.status = status;
			this.destination = destination;
			this.msg = msg;
		}
	}

	public static class AddClaimTaskDone {

		public Boolean status;
		public String msg;

		public AddClaimTaskDone(String pMsg, Boolean pStatus) {
			status = pStatus;
			msg = pMsg;
		}
	}

	public static class updateUserInfoTaskDone {

		public boolean success;
		public String msg;
		public String destination;

		public updateUserInfoTaskDone(String destination, Boolean status,
				String msg) {
			// The same unboxing rule applies: a null status throws NullPointerException here,
			// while the two-argument form takes a primitive and cannot.
			this.success = status;
			this.destination = destination;
			this.msg = msg;
		}

		public updateUserInfoTaskDone(String destination, boolean status) {
			this.success = status;
			this.destination = destination;
		}

	}

	public static class sendQuitusTaskDone {

		public String msg;
		public String destination;

		public sendQuitusTaskDone(String destination, String msg) {
			this.destination = destination;
			this.msg = msg;
		}

	}

	/**
	 * Carries no fields, so the type alone is the signal.
	 */
	public static class goToDashboard {
	}

	public static class updatProfessionInfoTaskDone {

		/**
		 * Boxed, unlike most success fields, so a null status passes straight through and stays
		 * null; the int-message constructor boxes its primitive argument.
		 */
		public Boolean success;
		public String msg;
		public String destination;
		public int rscMsg;

		public updatProfessionInfoTaskDone(String destination,
				Boolean status) {
			this.success = status;
			this.destination = destination;
		}

		public updatProfessionInfoTaskDone(String destination,
				Boolean status, String msg) {
			this.success = status;
			this.destination = destination;
			this.msg = msg;
		}
		
		public updatProfessionInfoTaskDone(String destination,
				boolean status, int msg) {
			this.destination = destination;
			this.success = status;
			this.rscMsg = msg;
		}

	}

	public static class validateUpdatProfessionInfoTaskDone {

		/**
		 * Boxed like its sibling above, so success may be null when a caller passes null to either
		 * Boolean constructor.
		 */
		public Boolean success;
		public String msg;
		public String destination;
		public int rscMsg;

		public validateUpdatProfessionInfoTaskDone(String destination,
				Boolean status) {
			this.success = status;
			this.destination = destination;
		}

		public validateUpdatProfessionInfoTaskDone(String destination,
				Boolean status, String msg) {
			this.success = status;
			this.destination = destination;
			this.msg = msg;
		}
		
		public validateUpdatProfessionInfoTaskDone(String destination,
				boolean status, int msg) {
			this.destination = destination;
			this.success = status;
			this.rscMsg = msg;
		}

	}

	public static class updateInsuranceInfoTaskDone {
		public boolean success;

		public String destination;

		public updateInsuranceInfoTaskDone(String destination, boolean status) {
			this.success = status;
			this.destination = destination;
		}

	}

	public static class updateProfessionTaskDone {

		public boolean success;
		public String destination;

		public updateProfessionTaskDone(String destination, boolean status) {
			this.success = status;
			this.destination = destination;
		}

	}

	public static class ChangeFragmentWithTransition {

		public Fragment fragment;
		public List<FragmentTrasitionModel> transitions;

		public ChangeFragmentWithTransition(Fragment fragment, List<FragmentTrasitionModel> animations) {
			this.fragment = fragment;
			// Stores the caller's list reference itself, not a copy, so later changes to that list
			// show through this field.
			this.transitions = animations;
		}
	}

	public static class ChangeFragment {

		public Fragment fragment;

		public ChangeFragment(Fragment fragment) {
			this.fragment = fragment;
		}
	}

	public static class ChangeTabTitle {

		public int title;

		public ChangeTabTitle(int title) {

			this.title = title;
		}
	}

}
