/*
 * Exercises file transfers over the remote bus in both directions under Robolectric: pictures and
 * videos the server pushes are written to device storage, and a picture the host picks is uploaded
 * to the server. Each test grants the storage permission and starts the bus. It then drives the
 * server side, either with server.sendRBusFile or with hand-built hub data frames. Progress is
 * followed through host notifications with awaitNote and through stub replies with awaitServerCmd.
 * Consent requests are answered with consent before the device goes on. Contents come from a
 * seeded Random, so what lands on disk or reaches the server can be compared byte for byte.
 */
package com.alibaba.zennorio.remotebus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.zennorio.remotebus.stub.file.RemoteBusGalleryMsg.RBusGalleryULResp;
import com.alibaba.zennorio.remotebus.stub.file.RemoteBusGalleryMsg.RBusGalleryULServer;
import com.alibaba.zennorio.remotebus.stub.video.RemoteBusVideoMsg.RBusVideoDLClient;
import com.alibaba.zennorio.service.plugin_protocol.CGRemoteBusNotifyType;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import gameserver.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Files between the server and the device over the remote bus. */
public class RemoteBusFilesTest extends RemoteBusTestBase {

    /**
     * Each test gets its own directories, removed afterwards, so saveDir.listFiles() only ever
     * sees files written by that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Seeding with the size makes equal sizes give equal bytes, so bytes(100) called twice yields
     * identical arrays. The contents are arbitrary, not a valid image or video.
     */
    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    @Test
    public void pictureThatTheServerPushesIsSaved() throws Exception {
        // The target is on external storage, so the write permission and a mounted storage state
        // are set before the bus starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startBus();
        // The device is expected to write to exactly the path the server names, which is read back
        // at the end.
        File target = new File(Environment.getExternalStorageDirectory(), "Pictures/shot.png");
        // 70000 bytes exceeds one 65536-byte payload, leaving 70000 - 65536 = 4464 bytes for the
        // second.
        byte[] picture = bytes(70000);
        // A cache file of that name left from an earlier transfer is replaced, not appended to.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png").toPath(), bytes(100));

        // Two payloads: 64 KiB and the rest.
        assertTrue(server.sendRBusFile("STUB_GALLERY", target.getPath(), picture));
        // Nothing is written yet; the device first asks the host for consent with this
        // notification.
        awaitNote(RBusNotifyType.TYPE_SAVE_PIC);
        consent(CGRemoteBusNotifyType.TYPE_SAVE_PIC, true);
        // Success is reported only after the write, so the file is read back only after this note.
        awaitNote(RBusNotifyType.TYPE_SAVE_PIC_SUCCESS);
        // Whole-array equality also rules out the 100 stale cache bytes being kept: a result of
        // 70100 bytes would fail.
        assertArrayEquals(picture, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void videoDownloadIsRequestedSavedAndStopped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startBus();
        // This directory is passed to remoteBusDownloadVideo; the device chooses the file name
        // inside it.
        File saveDir = folder.newFolder("Movies");
        byte[] video = bytes(100000);

        // The first download of the session triggers a consent request, handled inside the helper.
        RBusVideoDLClient get = requestClipWithConsent(saveDir);
        assertEquals(RBusVideoDLClient.EnumMsg.MSG_GET, get.getMsg());
        // The GET lists the server-side path, not the local save directory.
        assertEquals(Arrays.asList("/sdcard/game/clip.mp4"), get.getPathsList());

        // 100000 bytes go out as payloads of 65536 and 34464 bytes.
        assertTrue(server.sendRBusFile("STUB_VIDEO_DOWNLOAD", "/sdcard/game/clip.mp4", video));
        // awaitNote matches by substring and removes only the matched note, so earlier progress
        // notes stay in notes unmatched.
        awaitNote(RBusNotifyType.TYPE_DOWNLOAD_PROGRESS, "100%");
        RBusVideoDLClient received = RBusVideoDLClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD));
        assertEquals(RBusVideoDLClient.EnumMsg.MSG_STATUS, received.getMsg());
        // Code 0 in MSG_STATUS is how the device tells the server the file arrived complete.
        assertEquals(0, received.getCode());
        awaitNote(RBusNotifyType.TYPE_SAVE_VIDEO_SUCCESS);
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        // Passing the name as the assertion message shows the actual name when the pattern fails.
        assertTrue(saved[0].getName(), saved[0].getName().matches("clip_\\d+\\.mp4"));
        assertArrayEquals(video, Files.readAllBytes(saved[0].toPath()));

        // Consent is remembered: the next download is requested at once, and stopping it tells the server.
        bus.remoteBusDownloadVideo("/sdcard/game/clip2.mp4", false, saveDir.getPath());
        // No TYPE_SAVE_VIDEO note is awaited here: the GET goes out without asking for consent
        // again.
        assertEquals(RBusVideoDLClient.EnumMsg.MSG_GET,
                RBusVideoDLClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD)).getMsg());
        bus.remoteBusStopDownloadVideo();
        RBusVideoDLClient stop = RBusVideoDLClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD));
        assertEquals(RBusVideoDLClient.EnumMsg.MSG_STATUS, stop.getMsg());
        // The stop reaches the server as MSG_STATUS with code -1, unlike the 0 sent after a
        // finished download.
        assertEquals(-1, stop.getCode());
        awaitNote(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, "-110");
    }

    @Test
    public void videoDownloadThatStallsFailsAndTheNextDownloadStartsOver() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startBus();
        File saveDir = folder.newFolder("Movies");
        byte[] video = bytes(100000);
        // The returned GET is dropped, but awaitServerCmd has already removed it, so the wait at
        // 117 can only match the second request.
        requestClipWithConsent(saveDir);

        // The server sends the header and the first of two chunks, then nothing for ten seconds.
        sendRBusData(RBusHubDataMsg.RBusHubData.DataType.DATA_HEADER, RBusHubDataMsg.RBusHubDataHeader.newBuilder()
                .setStubType(RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD).setSize(video.length).setTrunkSize(65536)
                .setFileId(99).setName("clip.mp4").setPath("/sdcard/game/clip.mp4").build().toByteString());
        // File id 99 ties this payload to the header above, and cnt 1 marks it as the first chunk.
        sendRBusData(RBusHubDataMsg.RBusHubData.DataType.DATA_PAYLOAD, RBusHubDataMsg.RBusHubDataPayload.newBuilder()
                .setFileId(99).setCnt(1).setData(ByteString.copyFrom(bytes(65536))).build().toByteString());
        // The expected "50%" counts chunks: one of the two needed for 100000 bytes at 65536 per
        // chunk, not 65536/100000, about 66% of the bytes.
        awaitNote(RBusNotifyType.TYPE_DOWNLOAD_PROGRESS, "50%");
        // Advances the main looper by ten seconds of virtual time, so the stall timeout fires
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitNote(RBusNotifyType.TYPE_SAVE_VIDEO_FAILED, "-108");

        // The retry asks for the same path as the stalled transfer, and the full file must then
        // arrive intact.
        bus.remoteBusDownloadVideo("/sdcard/game/clip.mp4", false, saveDir.getPath());
        awaitServerCmd(RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD);
        assertTrue(server.sendRBusFile("STUB_VIDEO_DOWNLOAD", "/sdcard/game/clip.mp4", video));
        awaitNote(RBusNotifyType.TYPE_SAVE_VIDEO_SUCCESS);
        // Reading listFiles()[0] relies on the stalled attempt having left no file in saveDir.
        assertArrayEquals(video, Files.readAllBytes(saveDir.listFiles()[0].toPath()));
    }

    /** Asks for /sdcard/game/clip.mp4, agrees to saving it, and returns the request the server got. */
    private RBusVideoDLClient requestClipWithConsent(File saveDir) throws Exception {
        bus.remoteBusDownloadVideo("/sdcard/game/clip.mp4", false, saveDir.getPath());
        // The server gets no GET until the consent below is given.
        awaitNote(RBusNotifyType.TYPE_SAVE_VIDEO);
        consent(CGRemoteBusNotifyType.TYPE_SAVE_VIDEO, true);
        return RBusVideoDLClient.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_VIDEO_DOWNLOAD));
    }

    /**
     * Sends single header or payload frames directly, so a test can stop partway through a file.
     */
    private void sendRBusData(RBusHubDataMsg.RBusHubData.DataType type, ByteString data) {
        assertTrue(server.send(GameServer.TYPE_RBUS_DATA,
                RBusHubDataMsg.RBusHubData.newBuilder().setDataType(type).setData(data).build().toByteArray()));
    }

    @Test
    public void pictureUploadSendsTheFileAndReportsTheResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        startBus();
        File picture = folder.newFile("upload.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 16×16 PNG, so the upload is not refused the way the text file in the next
            // test is.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // MODE_SINGLE makes the device ask the host to pick one picture, signalled by
        // TYPE_UPLOAD_SINGLE_PIC.
        serverSends(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD, RBusGalleryULServer.newBuilder()
                .setMode(RBusGalleryULServer.EnumMode.MODE_SINGLE).build());
        awaitNote(RBusNotifyType.TYPE_UPLOAD_SINGLE_PIC);
        bus.remoteBusUploadPicture(picture.getPath(), false);
        // Before any data, the device announces the upload with code 0 and a count of 1 file.
        RBusGalleryULResp announce = RBusGalleryULResp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD));
        assertEquals(0, announce.getCode());
        assertEquals(1, announce.getNum());

        // File frames travel as TYPE_RBUS_DATA messages rather than commands, so they are read
        // with awaitServerMessage; the header comes first.
        RBusHubDataMsg.RBusHubData first = RBusHubDataMsg.RBusHubData.parseFrom(awaitServerMessage(GameServer.TYPE_RBUS_DATA, 10000));
        RBusHubDataMsg.RBusHubDataHeader header = RBusHubDataMsg.RBusHubDataHeader.parseFrom(first.getData());
        assertEquals(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD, header.getStubType());
        assertEquals(picture.length(), header.getSize());
        RBusHubDataMsg.RBusHubData second = RBusHubDataMsg.RBusHubData.parseFrom(awaitServerMessage(GameServer.TYPE_RBUS_DATA, 10000));
        RBusHubDataMsg.RBusHubDataPayload payload = RBusHubDataMsg.RBusHubDataPayload.parseFrom(second.getData());
        assertEquals(header.getFileId(), payload.getFileId());
        // The small PNG fits in one payload, so this payload holds the whole file.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), payload.getData().toByteArray());

        // The upload counts as a success only after the server reports MODE_RESULT with code 0.
        serverSends(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD, RBusGalleryULServer.newBuilder()
                .setMode(RBusGalleryULServer.EnumMode.MODE_RESULT).setCode(0).build());
        awaitNote(RBusNotifyType.TYPE_UPLOAD_PIC_SUCCESS);
    }

    @Test
    public void uploadOfTooLargeOrWrongTypeIsRefusedAndStopCancels() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        startBus();
        File tooLarge = folder.newFile("large.png");
        // 3 × 1024 × 1024 = 3145728 random bytes under a .png name.
        Files.write(tooLarge.toPath(), bytes(3 * 1024 * 1024));
        File notAPicture = folder.newFile("notes.txt");
        Files.write(notAPicture.toPath(), bytes(100));

        // Each attempt below needs a fresh MODE_SINGLE request, because a refusal or a stop ends
        // the one before.
        requestUpload();
        bus.remoteBusUploadPicture(tooLarge.getPath(), false);
        awaitNote(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, "-113");
        // Every refusal also tells the server code -1, besides the failure note to the host.
        assertEquals(-1, RBusGalleryULResp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD)).getCode());

        requestUpload();
        bus.remoteBusUploadPicture(notAPicture.getPath(), false);
        awaitNote(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, "-110");
        assertEquals(-1, RBusGalleryULResp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD)).getCode());

        requestUpload();
        // Stopping with no file chosen fails the request with its own code, -108.
        bus.remoteBusStopUploadPicture();
        awaitNote(RBusNotifyType.TYPE_UPLOAD_PIC_FAILED, "-108");
        assertEquals(-1, RBusGalleryULResp.parseFrom(awaitServerCmd(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD)).getCode());
    }

    /**
     * Sends a single-picture upload request and waits until the host has been asked to pick a
     * file.
     */
    private void requestUpload() {
        serverSends(RBusEnumOps.RBusStubType.STUB_FILE_UPLOAD, RBusGalleryULServer.newBuilder()
                .setMode(RBusGalleryULServer.EnumMode.MODE_SINGLE).build());
        awaitNote(RBusNotifyType.TYPE_UPLOAD_SINGLE_PIC);
    }
}
