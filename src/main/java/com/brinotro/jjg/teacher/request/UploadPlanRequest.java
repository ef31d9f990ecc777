/*
 * Fetches the state of the upload named by the owner's uploadId and builds an UploadPlan sorted by
 * part number. FileUploader.execute reads plan as soon as execute returns, then checks the listed
 * parts against the file.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadPlanRequest extends AuthenticatedRequest {
    UploadPlan plan;
    final FileUploader owner;

    public UploadPlanRequest(FileUploader uploader) {
        this.owner = uploader;
        this.method = HttpMethod.GET;
    }

    @Override
    protected final void handleJson(JSONObject result) {
        UploadPlan uploadPlan = new UploadPlan((byte) 0);
        JSONObject data = result.optJSONObject("data");
        uploadPlan.upid = data.optString("upid");
        uploadPlan.partSize = data.optInt("defaultPartSize");
        JSONArray parts = data.optJSONArray("parts");
        int count = parts.length();
        for (int i = 0; i < count; i++) {
            JSONObject part = parts.optJSONObject(i);
            PartInfo info = new PartInfo((byte) 0);
            info.partNum = part.optInt("partNum");
            info.md5 = part.optString("md5");
            // A part without its own partSize is assumed to be defaultPartSize long.
            info.size = part.optInt("partSize", uploadPlan.partSize);
            uploadPlan.parts.add(info);
        }
        // Sorting makes list order match file order, which countVerifiedBytes needs because it
        // reads the file sequentially.
        Collections.sort(uploadPlan.parts, new PartNumComparator(this));
        this.plan = uploadPlan;
    }

    @Override
    protected final String getPath() {
        return baseUrl() + "s/file/upload/" + this.owner.uploadId + "/" + JJGApp.getFileServerNamespace();
    }

    @Override
    protected final void addBodyParams(Map map) {
    }
}
