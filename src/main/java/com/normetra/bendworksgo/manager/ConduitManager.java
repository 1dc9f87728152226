/*
 * Deletes, saves and looks up conduits together with their bend events and bend operations through
 * three local repositories. A conduit holds a list of bend events, and each event a list of
 * operations. Delete walks that tree from the operations up and also removes the thumbnail file,
 * while save goes from the conduit down. Lookups pass straight to the conduit repository.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.dal.local.BendEventLocalRepo;
import com.normetra.bendworksgo.dal.local.BendOperationLocalRepo;
import com.normetra.bendworksgo.dal.local.ConduitLocalRepo;
import com.normetra.bendworksgo.domain.BendEvent;
import com.normetra.bendworksgo.domain.BendOperation;
import com.normetra.bendworksgo.domain.Conduit;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ConduitManager {

    private BendEventLocalRepo mBendEventLocalRepo;
    private BendOperationLocalRepo mBendOperationLocalRepo;
    private ConduitLocalRepo mConduitLocalRepo;

    @Inject
    public ConduitManager(ConduitLocalRepo conduitLocalRepo,
                          BendEventLocalRepo bendEventLocalRepo,
                          BendOperationLocalRepo bendOperationLocalRepo) {
        mConduitLocalRepo = conduitLocalRepo;
        mBendEventLocalRepo = bendEventLocalRepo;
        mBendOperationLocalRepo = bendOperationLocalRepo;
    }

    /**
     * Conduits are deleted one by one; an exception on one stops the loop and leaves the earlier
     * ones deleted.
     */
    public void deleteConduitList(List<Conduit> conduitList) {
        for (Conduit conduit : conduitList) {
            deleteConduit(conduit);
        }
    }

    public void deleteConduit(Conduit conduit) {
        // The thumbnail file goes before any row, so it is gone even if a later repository call
        // fails.
        deleteThumbnailForConduit(conduit);
        for (BendEvent bendEvent : conduit.getBendEventList()) {
            for (BendOperation bendOperation : bendEvent.getBendOperationList()) {
                mBendOperationLocalRepo.delete(bendOperation);
            }
            mBendEventLocalRepo.delete(bendEvent);
        }
        mConduitLocalRepo.delete(conduit);
    }

    /**
     * The thumbnail value is used as a file path; a null path or a missing file is skipped, and
     * the result of delete is not checked.
     */
    private void deleteThumbnailForConduit(Conduit conduit) {
        if (conduit.getThumbnail() != null) {
            File thumbnailFile = new File(conduit.getThumbnail());

            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
        }
    }

    public void saveConduit(Conduit conduit) {
        // Save order is the reverse of delete: the conduit first, then each event followed by its
        // operations.
        mConduitLocalRepo.save(conduit);

        for (BendEvent bendEvent : conduit.getBendEventList()) {
            mBendEventLocalRepo.save(bendEvent);
            for (BendOperation bendOperation : bendEvent.getBendOperationList()) {
                mBendOperationLocalRepo.save(bendOperation);
            }
        }
    }

    public List<Conduit> getConduitListForProject(int projectId) {
        return mConduitLocalRepo.getConduitListForProject(projectId);
    }

    public Conduit getConduitById(int selectedConduitId) {
        return mConduitLocalRepo.getConduitById(selectedConduitId);
    }
}
