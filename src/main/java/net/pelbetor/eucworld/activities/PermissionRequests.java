/*
 * Bridges runtime permission requests for MainActivity to callbacks on that activity. Each request
 * method first checks whether every permission in its group is already held, and if so it calls
 * the matching MainActivity callback at once. Otherwise it asks the system through ActivityCompat,
 * using a fixed request code from 0 to 7. When the outcome is reported, dispatchPermissionResult
 * maps that same code back to the same callback, so each request method and its switch case must
 * keep the same number. Denials and unknown codes lead to no callback at all.
 */
package net.pelbetor.eucworld.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionRequests {
   /**
    * Permission groups, one per request code. The arrays are handed straight to the system
    * request, so every call shares them and they must not be altered at run time.
    */
   private static final String[] storageCameraAudioPermissions;
   private static final String[] cameraAudioPermissions;
   private static final String[] storageWriteCameraAudioPermissions;
   private static final String[] fineLocationPermissions;
   private static final String[] fineLocationPermissionsSecond;
   private static final String[] fineLocationPermissionsThird;
   private static final String[] readStoragePermissions;
   private static final String[] readWriteStoragePermissions;

   static {
      storageCameraAudioPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
      cameraAudioPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
      storageWriteCameraAudioPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
      fineLocationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
      fineLocationPermissionsSecond = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
      fineLocationPermissionsThird = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
      readStoragePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
      readWriteStoragePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
   }

   /**
    * Runs the callback for requestCode only when verifyPermissions reports every entry of
    * grantResults as granted. A partial grant, a denial or a code outside 0 to 7 calls nothing.
    * For example, code 1 with grantResults {0, 0} (CAMERA and RECORD_AUDIO both granted) calls
    * onCameraAudioGranted, while {0, -1} calls nothing.
    */
   static void dispatchPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
      switch (requestCode) {
         case 0:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onStorageCameraAudioGranted();
            }
            break;

         case 1:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onCameraAudioGranted();
            }
            break;

         case 2:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onStorageWriteCameraAudioGranted();
            }
            break;

         case 3:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onFineLocationGranted();
            }
            break;

         case 4:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onFineLocationGrantedSecond();
            }
            break;

         case 5:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onFineLocationGrantedThird();
            }
            break;

         case 6:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onReadStorageGranted();
            }
            break;

         case 7:
            if (PermissionUtils.verifyPermissions(grantResults)) {
               activity.onReadWriteStorageGranted();
            }
      }
   }

   /**
    * When all three permissions are held, the callback runs synchronously inside this call.
    * Otherwise the result arrives later and reaches onStorageCameraAudioGranted only through case
    * 0 of dispatchPermissionResult.
    */
   static void requestStorageCameraAudio(MainActivity activity) {
      String[] permissions = storageCameraAudioPermissions;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onStorageCameraAudioGranted();
      } else {
         // Requests the whole group, not just the missing entries, so grantResults covers every
         // permission in the array.
         ActivityCompat.requestPermissions(activity, permissions, 0);
      }
   }

   /**
    * Same pattern with request code 1. A user holding CAMERA but not RECORD_AUDIO is asked for
    * both, and the callback fires only if both end up granted.
    */
   static void requestCameraAudio(MainActivity activity) {
      String[] permissions = cameraAudioPermissions;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onCameraAudioGranted();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 1);
      }
   }

   static void requestStorageWriteCameraAudio(MainActivity activity) {
      String[] permissions = storageWriteCameraAudioPermissions;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onStorageWriteCameraAudioGranted();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 2);
      }
   }

   /**
    * The three fine-location methods ask for the same permission but use codes 3, 4 and 5. The
    * code decides which of the three callbacks the result reaches, depending on which method
    * started the request.
    */
   static void requestFineLocation(MainActivity activity) {
      String[] permissions = fineLocationPermissions;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onFineLocationGranted();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 3);
      }
   }

   static void requestFineLocationSecond(MainActivity activity) {
      String[] permissions = fineLocationPermissionsSecond;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onFineLocationGrantedSecond();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 4);
      }
   }

   static void requestFineLocationThird(MainActivity activity) {
      String[] permissions = fineLocationPermissionsThird;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onFineLocationGrantedThird();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 5);
      }
   }

   static void requestReadStorage(MainActivity activity) {
      String[] permissions = readStoragePermissions;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onReadStorageGranted();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 6);
      }
   }

   /**
    * Code 7 is the last case dispatchPermissionResult handles. A new group needs its own array, a
    * new code and a matching case there.
    */
   static void requestReadWriteStorage(MainActivity activity) {
      String[] permissions = readWriteStoragePermissions;
      if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
         activity.onReadWriteStorageGranted();
      } else {
         ActivityCompat.requestPermissions(activity, permissions, 7);
      }
   }
}
