/*
 * Package fragment for built-in declarations that passes every constructor argument unchanged to
 * DeserializedPackageFragment and adds only a descriptive toString.
 */
package app.resource;

import protos.PackageProto;

import deserialization.DeserializedPackageFragment;

import storage.StorageHandler;

import modules.ModuleInfo;

import builtins.BuiltInsFragment;

import names.QualifiedName;

import metadata.VersionInfo;

import descriptors.DescriptorUtil;

public final class BuiltinsPackageFragment extends DeserializedPackageFragment implements BuiltInsFragment {

    public BuiltinsPackageFragment(QualifiedName fqName, StorageHandler storageManager, ModuleInfo module, PackageProto proto, VersionInfo metadataVersion) {
        super(fqName, storageManager, module, proto, metadataVersion);
    }

    @Override
    public final String toString() {
        // The text names the fragment's qualified name and the module found by
        // DescriptorUtil.moduleOf, which helps when logging or debugging.
        return "builtins package fragment for " + this.fqName + " from " + DescriptorUtil.moduleOf(this);
    }
}
